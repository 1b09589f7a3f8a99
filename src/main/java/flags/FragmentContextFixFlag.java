/*
 * Reads the Boolean set bound through a Hilt entry point on the context: an empty set gives true,
 * a single value is returned as is, and more than one fails the state check.
 */
package flags;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

import java.util.Set;

public final class FragmentContextFixFlag {
   public static boolean isFragmentContextFixDisabled(Context context) {
      Set<Boolean> values = EntryPoints.get(context, FlagValues.class).getValues();
      Preconditions.checkState(values.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
      return values.isEmpty() || values.iterator().next();
   }

   public interface FlagValues {
      Set<Boolean> getValues();
   }
}
