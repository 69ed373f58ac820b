package com.obrenor.cert;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 证书信息域
 */
public class Names extends Hashtable {
	private static final long serialVersionUID = -2549915124576453042L;

	/**
     * 获取信息项
     * @param field 信息域
     * @return 返回 指定的信息，或者为null
     */
    public String getItem(String field) {

        Vector vector = (Vector) get(field);

        if (vector == null) {
            return null;
        } else {
            return (String) vector.firstElement();
        }

    }
    /**
     * 获取信息项列表 
     * @param field 信息域
     * @return Vector 指定的信息,或者为null
     */
    public Vector getItems(String field) {
        return (Vector) get(field);
    }

}
