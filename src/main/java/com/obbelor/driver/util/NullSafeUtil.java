/*
 * Null-tolerant helpers that turn boxed numbers, booleans, strings and lists into primitives or
 * defaults. Each one replaces only null, or zero or empty where its test says so, and returns
 * every other value unchanged.
 */
package com.obbelor.driver.util;

import java.util.List;

public class NullSafeUtil {

    public static int intOrZero(Integer integer){
        if(integer==null){
            return 0;
        }
        return integer;
    }

    public static boolean isNullOrZero(Integer integer){
        if(integer==null||integer==0){
            return true;
        }
        return false;
    }


    /**
     * Integer.valueOf accepts an optional sign followed by decimal digits within int range. Null,
     * blank text, decimals and out-of-range values throw, and this method then returns false.
     * Example: "-12" is true, while "12.0" and "3000000000" are false.
     */
    public static boolean isInteger(String str){
        try {
            Integer.valueOf(str);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isEmptyString(String str){
        // A string of spaces is not empty here. Only null or zero length counts.
        if(str==null||str.equals("")){
            return true;
        }
        return false;
    }

    public static int intOrDefault(Integer integer,int defaut){
        if(integer==null){
            return defaut;
        }
        return integer;
    }

    public static double doubleOrDefault(Double value,double defaut){
        if(value==null){
            return defaut;
        }
        return value;
    }
    public static float floatOrDefault(Float f,float defaut){
        if(f==null){
            return defaut;
        }
        return f;
    }

    public static boolean booleanOrFalse(Boolean b){
        if(b==null){
            return false;
        }
        return b;
    }

    public static boolean booleanOrDefault(Boolean b,boolean defaut){
        if(b==null){
            return defaut;
        }
        return b;
    }

    public static long longOrZero(Long value){
        if(value==null){
            return 0;
        }
        return value;
    }

    public static double doubleOrZero(Double value){
        if(value==null){
            return 0;
        }
        return value;
    }


    /**
     * The raw List type accepts any element type. Null or size zero counts as empty.
     */
    public static boolean isEmptyList(List list){
        if(list==null||list.size()<=0){
            return true;
        }
        return false;
    }

    public static String stringOrEmpty(String str){
        if (str==null){
            return "";
        }
        return str;
    }

    /**
     * Only null is replaced. An empty string is returned as it is.
     */
    public static String stringOrDefault(String str ,String defaultStr){
        if(str==null){
            return defaultStr;
        }
        return str;
    }



}
