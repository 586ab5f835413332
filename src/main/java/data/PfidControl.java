/*
 * Maps a channel name to its numeric id, falling back to reading the text as a number.
 */
package data;

public class PfidControl {
    public static int getPfidByString(String pfid){
        if(pfid.equals("LANDLORD_CHANNEL_PFID_VALUE")){
            return 1;
        }else if(pfid.equals("LANDLORD_CHANNEL_SANSHENG_UC_PFID_VALUE")){
            return 501;
        }
        else if(pfid.equals("LANDLORD_TENCENT_CHANNEL_PFID_VALUE")){
            return 4;
        }
        else if(pfid.equals("LANDLORD_TUIGUANG_CHANNEL_PFID_VALUE")){
            return 3;
        }
        else if(pfid.equals("LANDLORD_CHANNEL_NOPAY_PFID_VALUE")){
            return 5;
        }else if(pfid.equals("LANDLORD_FUHAO_CHANNEL_PFID_VALUE")){
            return 504;
        }else{
            // Other text must be a decimal integer, e.g. "7" gives 7, or parseInt throws
            // NumberFormatException; a null argument throws at the first equals.
            return Integer.parseInt(pfid);
        }
    }

}
