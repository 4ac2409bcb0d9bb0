// Stand-in for DSBridge's wendu.dsbridge.OnReturnValue (wendux/DSBridge-Android, not served by any
// registry here): hears what a JavaScript handler called by DWebView.callHandler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
