// Stand-in for xUtils 2's RequestParams: the body of a request, text fields and files. Sent as a
// form, or as multipart/form-data once a file is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<String[]> fields = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public List<String[]> getBodyFields() {
        return fields;
    }

    public Map<String, File> getBodyFiles() {
        return files;
    }
}
