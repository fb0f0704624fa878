/*
 * Declares ExamOrderActivity as an empty class with no fields or methods.
 */
package org.talrolor.project;

public class ExamOrderActivity {
}
