// Stand-in for the com.ny.key account-key SDK: the callback that receives the issued key.
package com.ny.key;

public interface AccountCallBack {
    /** body is the issued app key, or null when none could be had. */
    void jishuInfro(String body);
}
