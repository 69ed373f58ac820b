/*
 * Fetches one binary attribute of an LDAP entry through JNDI.
 */
package com.obrenor.util;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class LdapUtils {

    /**
     * Reads one binary attribute of the entry an ldap://host:port/dn URL names, anonymously.
     * Null when the entry has no such attribute.
     */
    public static byte[] getEntryBinaryAttr(String ldapUrl, String attr) throws NamingException {
        int slash = ldapUrl.indexOf('/', "ldap://".length());
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, ldapUrl.substring(0, slash));
        // Tells the JNDI LDAP provider to return this attribute as byte[] and not as String, which
        // the cast below relies on.
        env.put("java.naming.ldap.attributes.binary", attr);
        DirContext ctx = new InitialDirContext(env);
        try {
            Attribute a = ctx.getAttributes(ldapUrl.substring(slash + 1), new String[] { attr })
                    .get(attr);
            // a.get() returns only the first value when the attribute has several.
            return a == null ? null : (byte[]) a.get();
        } finally {
            ctx.close();
        }
    }
}
