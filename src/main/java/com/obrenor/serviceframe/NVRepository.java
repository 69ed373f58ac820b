/*
 * Keeps name-value pairs in insertion order, together with the protocol version they are sized and
 * written under. Names match ignoring case in replace and find. getSize pushes the repository's
 * version into each pair before adding up their encoded sizes, and DataPacket relies on this
 * before writing.
 */
package com.obrenor.serviceframe;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 系统中的NVRepository
 */
public class NVRepository {

	private int version = 0;

	private Vector m_anvp;

	/**
	 * @param version
	 */
	public NVRepository(int version) {
		m_anvp = new Vector();
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * @param version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public void add(NameValuePair anvp) {
		m_anvp.addElement(anvp);
	}

	/**
	 * 替换一个<name, value>对，只单个值
	 * 如果存在具有给定名字的一个表项，则先删除，然后再把表项加入到列表中
	 */
	public void replace(NameValuePair anvp) {
		String sname = anvp.getName();
		for (int i = 0; i < size(); i++)
			if (sname.compareToIgnoreCase(elementAt(i).getName()) == 0){
				remove(i);
				break;
			}
		add(anvp);
	}

	public void remove(NameValuePair anvp) {
		m_anvp.removeElement(anvp);
	}

	public void remove(int index) {
		m_anvp.removeElementAt(index);
	}

	/**
	 * @param index
	 * @return
	 */
	public NameValuePair elementAt(int index) {
		return ((NameValuePair) m_anvp.elementAt(index));
	}

	public int size() {
		return m_anvp.size();
	}

	public Enumeration elements() {
		return m_anvp.elements();
	}

	/**
	 * The result is a new repository with this version holding the same pair objects; with no
	 * match it is empty.
	 */
	public NVRepository find(String sName) {
		NVRepository anvp = new NVRepository(version);
		int iCount = size();
		for (int i = 0; i < iCount; i++) {
			NameValuePair nvp = elementAt(i);
			if (sName.compareToIgnoreCase(nvp.getName()) == 0) {
				anvp.add(nvp);
			}
		}
		return anvp;
	}

	int getSize() throws IOException{
		int size = 0;
		int iCount = size();
		for (int i = 0; i < iCount; i++) {
			NameValuePair nvp = elementAt(i);
			// Setting the version here decides each pair's length-field width and, for version 1,
			// the 65535-byte value limit.
			nvp.setVersion(version);
			size += nvp.getSize();			
		}
		if(size>Integer.MAX_VALUE)
			throw new IllegalStateException();
		return size;
	}

}
