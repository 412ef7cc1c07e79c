package com.zalravo.globalinnischool;

/**
 * This is a magic class that represents the databinding component runtime library that is generated
 * at compile time from your layout files. This class does not exist until you compile your project
 * so most APIs in this will be marked red until you compile your project.
 * <p>
 * If you have an error in this file, it is possibly one of the following:
 * - You might have a typo in the <layout> variables/imports. Double check the spelling.
 * - You might be referencing a class that does not exist.
 * - You might have duplicate variable or import names.
 * <p>
 * To find the source of the error, try to compile the project and navigate to the individual
 * xml file listed. Try commenting out or removing variables and imports until the errors go away.
 * <p>
 * An alternative way to find errors is to paste your layout xml files into a new Android project
 * and get more detailed errors from Android Studio.
 */
public class DataBindingTriggerClass {}
