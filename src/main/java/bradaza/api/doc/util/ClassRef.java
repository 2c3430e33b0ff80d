package bradaza.api.doc.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a field type and the owner classes that are expanding a field of that type.
 */
public class ClassRef {
    public Class<?> typeClass;
    public List<Class<?>> refClassList = new ArrayList<Class<?>>();
    
    public ClassRef() {

    }

    /**
     * Compares by identity, so only the exact same Class counts as a match.
     */
    public boolean inRef(Class<?> curClass) {
        for(Class<?> refClass : this.refClassList) {
            if(refClass == curClass) {
                return true;
            }
        }

        return false;
    }

}
