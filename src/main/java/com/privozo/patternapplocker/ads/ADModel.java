/*
 * Gson target for the app list response: a status string plus name, icon and link entries.
 */
package com.privozo.patternapplocker.ads;

import java.util.ArrayList;

public class ADModel {

    public String status;
    public ArrayList<Content> content=new ArrayList<>();

    public class Content {

    public String app_name;
    public String app_icon;
    public String app_link;
    }
    
}
