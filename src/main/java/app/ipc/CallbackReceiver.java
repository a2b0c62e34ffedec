/*
 * Delivers an int result code and a Bundle to onResult, which subclasses override, either
 * in-process or across a binder. A receiver built with a Handler is local, and sendResult runs
 * onResult through that handler or inline. Writing it to a Parcel creates a BinderStub once and
 * writes its binder. The copy read back from the parcel is not local and forwards sendResult
 * through that binder to the stub, which dispatches to the original receiver's onResult.
 */
package app.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class CallbackReceiver implements Parcelable {

	protected void onResult(int resultCode, Bundle resultData) {}

	public void sendResult(int resultCode, Bundle resultData) {
		if (local) {
			if (handler != null)
				handler.post(new ResultRunnable(resultCode, resultData));
			else
				onResult(resultCode, resultData);
		} else if (binder != null) {
			try {
				binder.send(resultCode, resultData);
			} catch (RemoteException ignored) {}
		}
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags) {
		synchronized (this) {
			// The stub is created lazily and under the lock, so every parceling of one receiver
			// writes the same binder, even when called from several threads.
			if (binder == null) binder = new BinderStub();
			out.writeStrongBinder(binder.asBinder());
		}
	}

	public static final Creator<CallbackReceiver> CREATOR = new Creator<>() {
		@Override public CallbackReceiver createFromParcel(Parcel in) {
			return new CallbackReceiver(in);
		}

		@Override public CallbackReceiver[] newArray(int size) {
			return new CallbackReceiver[size];
		}
	};

	IResultReceiver binder;
	final Handler handler;
	final boolean local;

	/**
	 * A local receiver: results are posted to the handler, or run on the sender's thread when it is null.
	 */
	public CallbackReceiver(Handler handler) {
		local = true;
		this.handler = handler;
	}

	CallbackReceiver(Parcel in) {
		// In the same process, asInterface hands back the original's BinderStub itself, so send is
		// a plain method call rather than a transaction.
		binder = IResultReceiver.Stub.asInterface(in.readStrongBinder());
		local = false;
		handler = null;
	}

	class ResultRunnable implements Runnable {
		final int resultCode;
		final Bundle resultData;

		ResultRunnable(int code, Bundle data) {
			resultCode = code;
			resultData = data;
		}

		@Override public void run() {
			onResult(resultCode, resultData);
		}
	}

	class BinderStub extends IResultReceiver.Stub {
		@Override public void send(int code, Bundle data) {
			if (handler != null)
				handler.post(new ResultRunnable(code, data));
			else
				CallbackReceiver.this.onResult(code, data);
		}
	}
}
