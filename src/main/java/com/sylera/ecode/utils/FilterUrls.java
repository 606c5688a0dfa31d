/*
 * Strips a known scan-URL prefix from scanned text so that only the bare code remains.
 * filterString tries each IFilterSwitch in a fixed order and returns the first output that differs
 * from the input. Content must be non-null, since each filter calls contains on it.
 */
package com.sylera.ecode.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterUrls {
    public static String filterString(String content) {
        List<IFilterSwitch> list = new ArrayList<>();
        list.add(new NationalEcode());
        list.add(new WLCXEcode());
        String result = content;
        for (int i = 0; i < list.size(); i++) {
            // Each filter gets the original content, not the previous result, so the first filter
            // that changes the text wins and any later filters are skipped.
            result = list.get(i).filterString(content);
            if (!TextUtils.equals(content, result)) {
                break;
            }
        }

        return result;
    }

    public interface IFilterSwitch {
        String filterString(String content);
    }

    //国家地址
    public static class NationalEcode implements IFilterSwitch {

        @Override
        public String filterString(String content) {
            if (content.contains("http://www.iotroot.com/E=")) {
                return content.replaceAll("http://www.iotroot.com/E=", "");
            }
            return content;
        }
    }


    public static class WLCXEcode implements IFilterSwitch {
        @Override
        public String filterString(String content) {
            if (content.contains("http://scan.example:8080/ecode2020/info/Ecodeinfom?eCode=")) {
                // The pattern escapes the question mark because replaceAll takes a regex, while
                // contains above matches literally.
                return content.replaceAll("http://scan.example:8080/ecode2020/info/Ecodeinfom\\?eCode=", "");
            }
            return content;
        }
    }
}
