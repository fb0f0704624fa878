/*
 * Writes teacher numbers and their update times to an XML file. WriteFileData opens the target
 * file and passes the stream to buildXML, which writes one teacherPhoto element per index, reading
 * the two lists in parallel. If serializing throws, the partly written file is deleted and the
 * exception still reaches the caller.
 */
package org.talrolor.ftsp.help;

import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class BuildXmlForTeacherPhotoInformation {
	private void buildXML(ArrayList<String> arrayListTeacherNo,ArrayList<String> arrayListUpdateTime, OutputStream os) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(os, "utf-8");
		serializer.startDocument("utf-8", true); 
		serializer.startTag(null, "teacherPhotos");

		// The loop follows the teacher-number list, so the update-time list needs at least as many
		// entries or get(i) throws; each element's id attribute is its index, 0, 1, 2 and so on.
		for(int i = 0;i<arrayListTeacherNo.size();i++){
			serializer.startTag(null, "teacherPhoto");
			serializer.attribute(null, "id", String.valueOf(i));

			serializer.startTag(null, "teacherNo");
			serializer.text(arrayListTeacherNo.get(i));
			serializer.endTag(null, "teacherNo");

			serializer.startTag(null, "updateTime");
			serializer.text(arrayListUpdateTime.get(i));
			serializer.endTag(null, "updateTime");
			
			serializer.endTag(null, "teacherPhoto");
		}
		
		serializer.endTag(null, "teacherPhotos");
		serializer.endDocument();
		os.close();
	}

	public void WriteFileData(String SDCardPath,ArrayList<String> arrayListTeacherNo,ArrayList<String> arrayListUpdateTime,String xmlfileName) throws Exception {
		File file = new File(new File(SDCardPath), xmlfileName); //目录路径，文件名
		FileOutputStream os = new FileOutputStream(file);
		// done stays false unless buildXML returns normally, which is what tells the finally block
		// to delete the file.
		boolean done = false;
		try {
			buildXML(arrayListTeacherNo,arrayListUpdateTime,os);
			done = true;
		} finally {
			os.close();
			if (!done) {
				file.delete();
			}
		}
	}
}
