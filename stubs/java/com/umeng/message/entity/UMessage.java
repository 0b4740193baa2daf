/* Stand-in for the Umeng push SDK (not served): the push service is not rebuilt, nothing arrives from outside. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message.
 */
public class UMessage {

    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();
    public String title;
    public String text;

    public UMessage() {
    }
}
