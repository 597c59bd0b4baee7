// Stand-in for the Google Fit class com.google.android.gms.fitness.FitnessOptions (play-services-fitness
// not served here). A GoogleSignInOptionsExtension whose implied scopes follow the data types added.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Set<String> scopes;

    private FitnessOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return GoogleSignInOptionsExtension.FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> out = new ArrayList<>();
        for (String s : scopes) out.add(new Scope(s));
        return out;
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();

        public Builder addDataType(DataType dataType, int access) {
            // Only type names containing step_count get the activity scope here, and every other
            // type gets the body scope; the real FitnessOptions picks the scope from each data
            // type's own category, such as location or nutrition.
            String base = dataType.getName().contains("step_count")
                    ? "https://www.googleapis.com/auth/fitness.activity." : "https://www.googleapis.com/auth/fitness.body.";
            scopes.add(base + (access == ACCESS_WRITE ? "write" : "read"));
            return this;
        }

        public Builder addDataType(DataType dataType) {
            return addDataType(dataType, ACCESS_READ);
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
