/*
 * Sets the shared application id when this class is first initialized.
 */
package com.privino.Landlord.sansheng.uc;

import common.BaseActivity;
import common.CommonConstant;

public class PriviNoActivity extends BaseActivity {

	static {
		CommonConstant.APP_ID = 519241;
	}

}
