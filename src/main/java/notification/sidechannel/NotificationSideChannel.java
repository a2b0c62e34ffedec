/*
 * Defines a one-method binder interface that delivers a Notification across processes, using the
 * usual Stub/Proxy pattern. Callers obtain an implementation through Stub.asInterface. In the same
 * process that is the local Stub itself; otherwise it is a Proxy that marshals the arguments into
 * a Parcel and sends them as a one-way transaction. On the receiving side, Stub.onTransact unpacks
 * them and calls the subclass's notify. Proxy and Stub must agree on the field order and on
 * ParcelHelper's 1/0 presence marker.
 */
package notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
   /**
    * Replacing each '$' gives a dotted interface name, and both sides tag and check transactions
    * with it.
    */
   String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

   void notify(String name, int id, String tag, Notification notification) throws RemoteException;

   public abstract static class Stub extends Binder implements NotificationSideChannel {
      public Stub() {
         // Registering the descriptor lets queryLocalInterface return this object to callers in
         // the same process.
         this.attachInterface(this, NotificationSideChannel.DESCRIPTOR);
      }

      public static NotificationSideChannel asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(NotificationSideChannel.DESCRIPTOR);
            // A local object registered under this descriptor but not of this type is bypassed,
            // and the binder is wrapped in a Proxy instead.
            return localInterface != null && localInterface instanceof NotificationSideChannel ? (NotificationSideChannel)localInterface : new Proxy(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // INTERFACE_TRANSACTION is the system's descriptor query. Codes other than the two
         // handled here fall through to Binder's default handling.
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(NotificationSideChannel.DESCRIPTOR);
            return true;
         } else if (code == FIRST_CALL_TRANSACTION) {
            // Read in the Proxy's write order; a 0 marker stands for a null notification.
            data.enforceInterface(NotificationSideChannel.DESCRIPTOR);
            this.notify(data.readString(), data.readInt(), data.readString(), data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null);
            return true;
         }
         return super.onTransact(code, data, reply, flags);
      }

      private static class Proxy implements NotificationSideChannel {
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void notify(String name, int id, String tag, Notification notification) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               // The interface token is what enforceInterface checks on the receiving side before
               // any field is read.
               data.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
               data.writeString(name);
               data.writeInt(id);
               data.writeString(tag);
               ParcelHelper.writeParcelable(data, notification, 0);
               // one-way call, no reply parcel
               this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
            } finally {
               // Recycled in finally, so the obtained Parcel is returned even if transact throws
               // RemoteException.
               data.recycle();
            }

         }
      }
   }

   static class ParcelHelper {
      /**
       * Writes a 1 followed by the object, or a lone 0 for null, which matches the readInt check
       * in onTransact.
       */
      private static <T extends Parcelable> void writeParcelable(Parcel parcel, T parcelable, int flags) {
         if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, flags);
         } else {
            parcel.writeInt(0);
         }

      }
   }
}
