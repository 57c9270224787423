// Stand-in for the ORM's Configuration and its Builder (the ORM library is not served by any registry).
package b.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The context and the model classes whose tables the database holds. */
public class c_2 {
    final Context context;
    final List<Class<? extends e_2>> modelClasses;

    private c_2(Context context, List<Class<? extends e_2>> modelClasses) {
        this.context = context;
        this.modelClasses = modelClasses;
    }

    public static class b_2 {
        private final Context context;
        private final List<Class<? extends e_2>> modelClasses = new ArrayList<>();

        public b_2(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public b_2 addModelClass(Class<? extends e_2> modelClass) {
            modelClasses.add(modelClass);
            return this;
        }

        public c_2 create() {
            return new c_2(context, new ArrayList<>(modelClasses));
        }
    }
}
