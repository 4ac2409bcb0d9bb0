// Stand-in for ShareSDK's cn.sharesdk.system.email.Email platform (not served by any registry here):
// see cn.sharesdk.framework.Platform: it never signs in and never shares.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
