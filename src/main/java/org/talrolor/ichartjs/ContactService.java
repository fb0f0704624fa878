/*
 * Turns three parallel string lists of names, numeric values and colors into Contact objects,
 * parsing each value as a double and keeping them in order.
 */
package org.talrolor.ichartjs;

import java.util.ArrayList;
import java.util.List;

public class ContactService {
	
	List<Contact> contacts = null;

	public ContactService() {
		contacts = new ArrayList<Contact>();
	}
	public void setContacts(ArrayList<String> name,ArrayList<String> value, ArrayList<String> color){
		for(int i=0;i<name.size();i++){
			contacts.add(new Contact(name.get(i), Double.parseDouble(value.get(i)),color.get(i)));
		}
	}
	public List<Contact> getContacts() {
		return contacts;
	}
}
