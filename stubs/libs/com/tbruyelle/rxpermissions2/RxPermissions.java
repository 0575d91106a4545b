// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): only the members xdoctor calls.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/** Asks for runtime permissions through a headless fragment and answers with one Boolean: all granted or not. */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /** Emits true once if every permission is granted (at once when they already are), else false. */
    public Observable<Boolean> request(final String... permissions) {
        // The grant check, and the system request when one is needed, both happen at call time
        // rather than on subscription as in the library. An empty permission list gives true here,
        // whereas the library throws IllegalArgumentException.
        Context context = mActivity != null ? mActivity : mFragment.requireContext();
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        return permissionsFragment().request(permissions);
    }

    private PermissionsFragment permissionsFragment() {
        FragmentManager fm = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Headless fragment that makes the system request and receives its result. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, AsyncSubject<Boolean>> mPending = new HashMap<>();
        private int mNextRequestCode = 1;

        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            int requestCode = mNextRequestCode++;
            mPending.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            AsyncSubject<Boolean> subject = mPending.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
