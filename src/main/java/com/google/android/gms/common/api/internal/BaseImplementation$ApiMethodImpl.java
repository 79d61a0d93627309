package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AnyClient;
import com.google.android.gms.common.api.Api$AnyClientKey;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

@KeepForSdk
public abstract class BaseImplementation$ApiMethodImpl extends BasePendingResult implements BaseImplementation$ResultHolder {
   @KeepForSdk
   public final Api$AnyClientKey q;
   @KeepForSdk
   public final Api r;

   @KeepForSdk
   public BaseImplementation$ApiMethodImpl(@RecentlyNonNull Api api, @RecentlyNonNull GoogleApiClient client) {
      // The client is checked before super receives it, so a null client fails here with this
      // message.
      super((GoogleApiClient)Preconditions.checkNotNull(client, "GoogleApiClient must not be null"));
      Preconditions.checkNotNull(api, "Api must not be null");
      // The client key is read once from the Api and kept alongside it.
      this.q = api.zac();
      this.r = api;
   }

   @RecentlyNullable
   @KeepForSdk
   public final Api getApi() {
      return this.r;
   }

   @RecentlyNonNull
   @KeepForSdk
   public final Api$AnyClientKey getClientKey() {
      return this.q;
   }

   // Hook invoked after a failed result has been set.
   @KeepForSdk
   public void d() {
   }

   @KeepForSdk
   public abstract void doExecute(@RecentlyNonNull Api$AnyClient client) throws RemoteException;

   @KeepForSdk
   public final void run(@RecentlyNonNull Api$AnyClient client) throws DeadObjectException {
      try {
         this.doExecute(client);
      } catch (DeadObjectException e) {
         // A dead remote process is recorded as a failed result with status code 8, then rethrown
         // so the caller sees the binder death as well; other remote errors are only recorded.
         this.setFailedResult(new Status(8, e.getLocalizedMessage(), null));
         throw e;
      } catch (RemoteException e) {
         this.setFailedResult(new Status(8, e.getLocalizedMessage(), null));
      }
   }

   @Override
   @KeepForSdk
   public final void setFailedResult(@RecentlyNonNull Status status) {
      // Rejects success statuses, since createFailedResult is meant only for failures.
      Preconditions.checkArgument(!status.isSuccess(), "Failed result must not be success");
      this.setResult(this.createFailedResult(status));
      // Runs after setResult so the hook sees the failed result already delivered.
      this.d();
   }

   @Override
   @KeepForSdk
   public void setResult(@RecentlyNonNull Object result) {
      // Casts to Result, so any other type throws ClassCastException.
      super.setResult((Result) result);
   }
}
