/*
 * Single-method callback that passes a LocationBean to its implementer through click.
 */
package com.lorvovel.cdz.interfice;

import com.lorvovel.cdz.bean.LocationBean;

public interface CliclkLocationLister {
    public void click(LocationBean bean);
}
