package com.privino.Landlord.sansheng.uc;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.privino.Landlord.sansheng.uc";
  public static final String BUILD_TYPE = "ZPrivino_Sansheng_uc 501";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10100000;
  public static final String VERSION_NAME = "1.1.0.0";
}
