// Stand-in for SuspensionIndexBar's com.mcxtzhang.indexlib.suspension.ISuspensionInterface
// (mcxtzhang, not served by any registry here): an item that belongs under a group title.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
