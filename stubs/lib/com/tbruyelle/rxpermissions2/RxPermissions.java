/*
 * Stands in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves:
 * requestEach asks the system for the missing permissions through a headless fragment and emits
 * one Permission per requested permission with its grant state; isGranted checks one.
 * Written from the callers, on RxJava 2.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
  private static final String TAG = "RxPermissions";
  private final FragmentActivity activity;

  public RxPermissions(FragmentActivity activity) {
    this.activity = activity;
  }

  public boolean isGranted(String permission) {
    return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /** Emits the permissions in order once the system has answered (at once when all are granted). */
  public Observable<Permission> requestEach(final String... permissions) {
    return Observable.create(emitter -> {
      Request request = new Request(permissions, emitter);
      for (String p : permissions) {
        if (!isGranted(p)) {
          request.missing.add(p);
        }
      }
      if (request.missing.isEmpty()) {
        request.done(new String[0], new int[0]);
      } else {
        fragment().request(request);
      }
    });
  }

  private RequestFragment fragment() {
    FragmentManager fm = activity.getSupportFragmentManager();
    RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
    if (f == null) {
      f = new RequestFragment();
      fm.beginTransaction().add(f, TAG).commitNow();
    }
    return f;
  }

  private static class Request {
    final String[] permissions;
    final List<String> missing = new ArrayList<>();
    final ObservableEmitter<Permission> emitter;

    Request(String[] permissions, ObservableEmitter<Permission> emitter) {
      this.permissions = permissions;
      this.emitter = emitter;
    }

    /** Emits every permission: granted before asking, or as answered (unanswered = refused). */
    void done(String[] answered, int[] grantResults) {
      List<String> names = Arrays.asList(answered);
      for (String p : permissions) {
        int i = names.indexOf(p);
        emitter.onNext(new Permission(p, !missing.contains(p)
            || (i >= 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED)));
      }
      emitter.onComplete();
    }
  }

  /** Headless fragment that asks the system and receives its answer. */
  public static class RequestFragment extends Fragment {
    private final Map<Integer, Request> pending = new HashMap<>();
    private int nextCode = 1;

    void request(Request request) {
      int code = nextCode++;
      pending.put(code, request);
      requestPermissions(request.missing.toArray(new String[0]), code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Request request = pending.remove(requestCode);
      if (request != null) {
        request.done(permissions, grantResults);
      }
    }
  }
}
