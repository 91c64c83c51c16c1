/*
 * Maps a `result` element with an optional `files` child; `getFiles` returns null when that child
 * is absent.
 */
package com.bridato.syncdrive.android.network.model.dv.job;

import com.bridato.syncdrive.android.network.model.dv.finalize.Files;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result")
public class Result {

    @Element(name = "files", required = false)
    Files files;

    public Files getFiles(){
        return files;
    }
}
