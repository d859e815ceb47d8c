/*
 * Single callback that MainActivity gives Main.alertUserAgreement; its onUserAgree starts
 * Main.init.
 */
package com.tellefen.platforms.jrmi.interfaces;

//用户同意协议后的回调
public interface IOnUserAgreementLister {
    void onUserAgree();
}
