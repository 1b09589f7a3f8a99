package api.telemetry;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Mutable holder for a scope set; scopes starts out null.
 */
public final class ScopeHolder {
   public Set<Scope> scopes;
}
