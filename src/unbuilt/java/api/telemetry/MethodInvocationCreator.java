/*
 * Builds a MethodInvocation from a Parcel written in SafeParcel form, reading numbered fields in
 * any order until the position returned by J is reached. Fields that never appear keep their
 * defaults, and newArray supplies typed arrays for the Parcelable.Creator contract.
 */
package api.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MethodInvocationCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.J(parcel);
      int methodKey = 0;
      int resultStatus = 0;
      int connectionStatus = 0;
      int serviceId = 0;
      long startTime = 0L;
      long endTime = 0L;
      String moduleId = null;
      String entryPoint = null;
      // latency starts at -1 rather than 0, so a parcel without field 9 yields -1 for it; the
      // other ints and times default to 0 and the strings to null.
      int latency = -1;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.C(parcel);
         // Field numbers 1 to 9 each set one local, and any other number is passed to
         // SafeParcelReader.I together with its header.
         switch(SafeParcelReader.v(header)) {
         case 1:
            methodKey = SafeParcelReader.E(parcel, header);
            break;
         case 2:
            resultStatus = SafeParcelReader.E(parcel, header);
            break;
         case 3:
            connectionStatus = SafeParcelReader.E(parcel, header);
            break;
         case 4:
            startTime = SafeParcelReader.F(parcel, header);
            break;
         case 5:
            endTime = SafeParcelReader.F(parcel, header);
            break;
         case 6:
            moduleId = SafeParcelReader.p(parcel, header);
            break;
         case 7:
            entryPoint = SafeParcelReader.p(parcel, header);
            break;
         case 8:
            serviceId = SafeParcelReader.E(parcel, header);
            break;
         case 9:
            latency = SafeParcelReader.E(parcel, header);
            break;
         default:
            SafeParcelReader.I(parcel, header);
         }
      }

      SafeParcelReader.u(parcel, end);
      // The argument order differs from the field numbers: serviceId, field 8, follows entryPoint,
      // field 7, and latency, field 9, comes last.
      return new MethodInvocation(methodKey, resultStatus, connectionStatus, startTime, endTime, moduleId, entryPoint, serviceId, latency);
   }

   public final Object[] newArray(int size) {
      return new MethodInvocation[size];
   }
}
