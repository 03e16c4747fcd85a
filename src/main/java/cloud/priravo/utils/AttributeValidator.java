/*
 * Checks that every key and every value of a string map consists only of ASCII letters, digits or
 * underscores, returning false at the first mismatch; an empty map passes.
 */
package cloud.priravo.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class AttributeValidator {

    private static final String VALID_INPUT_REG = "^[a-zA-Z0-9_]+";

    public static boolean isInputValid(Map<String, String> attributes){
        boolean result = false;
        Pattern pattern = Pattern.compile(VALID_INPUT_REG);
        for(String key : attributes.keySet()){
            // matches() tests the whole string, so "ab_1" passes while "ab-1" fails.
            if(!pattern.matcher(key).matches()){
                return result;
            }
        }

        for(String value : attributes.values()){
            if(!pattern.matcher(value).matches()){
                return result;
            }
        }
        return true;
    }

}
