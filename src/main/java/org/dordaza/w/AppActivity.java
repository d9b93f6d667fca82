package org.dordaza.w;

import com.gamebase.BaseChannelActivity;

public class AppActivity extends BaseChannelActivity {
    public boolean ISADDEBUG() {
        if (getPrjid().equals("") || getPrjid().equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    //马甲包是否显示调试菜单
    public boolean ISDEBGMENU() {
        if (getPrjid().equals("") || getPrjid().equals("")) {
            return true;
        } else {
            return false;
        }
    }


    //控制log是否开启
    public boolean LOGENABLE() {
        return true;
    }


    public boolean IsPingCe() {
        if (getPrjid().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public String DebugVersions() {
        String version = "";
        return version;
    }


    /**
     * 如果当前渠道包含vivo或oppo 则为true
     *
     * @return boolean
     */
    public boolean GetEmailVivo() {
        boolean isPlantPash = false;
        if (getChannel().contains("vivo") || getChannel().contains("oppo")) {
            isPlantPash = true;
        }
        return isPlantPash;
    }

    public boolean GetEmailOppo() {
        boolean isPlantPash = false;
        return isPlantPash;
    }






    public boolean GETDRIVINGAD() {
        boolean isPlantPash = false;
        if(getChannel().equals("opposd") || getChannel().equals("oppo2") || getChannel().equals("oppo")){
            isPlantPash = true;
        }
        return isPlantPash;
    }






}
