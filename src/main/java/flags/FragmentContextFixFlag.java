package flags;

import A5.b_2;

import J5.c_2;

import android.content.Context;

import java.util.Set;

public final class FragmentContextFixFlag {
   public static boolean isFragmentContextFixDisabled(Context context) {
      Set<Boolean> values = b_2.a(context, FlagValues.class).getValues();
      c_2.c(values.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
      // No binding means the fix is disabled (true); more than one binding fails the check above.
      return values.isEmpty() || (Boolean)values.iterator().next();
   }

   public interface FlagValues {
      Set<Boolean> getValues();
   }
}
