// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions, not served by any registry
// here): the headless fragment that asks the platform for permissions and hears the answer.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

@SuppressWarnings("deprecation")
public class RxPermissionsFragment extends Fragment {
    interface Answer {
        void answered(boolean allGranted);
    }

    private final SparseArray<Answer> waiting = new SparseArray<>();
    private int nextCode = 42;

    void request(String[] permissions, Answer answer) {
        int code = nextCode++;
        waiting.put(code, answer);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Answer answer = waiting.get(requestCode);
        if (answer == null) {
            return;
        }
        waiting.remove(requestCode);
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        answer.answered(all);
    }
}
