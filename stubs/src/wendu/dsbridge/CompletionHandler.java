// Stand-in for DSBridge's wendu.dsbridge.CompletionHandler (wendux/DSBridge-Android, not served by
// any registry here): how an asynchronous Java API answers the JavaScript call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
