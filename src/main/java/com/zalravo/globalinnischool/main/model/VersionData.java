/*
 * Version payload whose scheme holds major, minor, str and maintenance strings; Gson maps them by
 * field name, since none carries an annotation.
 */
package com.zalravo.globalinnischool.main.model;

public class VersionData {

    Scheme scheme;

    public class Scheme {

        public String major;
        public String minor;
        public String str;
        public String maintenance;
    }

    public Scheme getScheme() {
        return scheme;
    }
}
