/*
 * Builds a TelemetryData from a SafeParcel-format Parcel: field 1 gives an int version and field 2
 * a list of MethodInvocation read through that class's CREATOR, while any other field number goes
 * to SafeParcelReader.I.
 */
package api.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class TelemetryDataCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.J(parcel);
      int version = 0;
      ArrayList invocations = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.C(parcel);
         int fieldId = SafeParcelReader.v(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.I(parcel, header);
            } else {
               invocations = SafeParcelReader.t(parcel, header, MethodInvocation.CREATOR);
            }
         } else {
            version = SafeParcelReader.E(parcel, header);
         }
      }

      SafeParcelReader.u(parcel, end);
      // A parcel without field 2 leaves invocations null and one without field 1 leaves version 0;
      // both reach the constructor as they are.
      return new TelemetryData(version, invocations);
   }

   public final Object[] newArray(int size) {
      return new TelemetryData[size];
   }
}
