/*
 * Lookup table from lowercase file extension to the drawable resource id of its file-type icon,
 * filled once in the constructor. Extensions stored with null are known but have no icon, so get()
 * returns null both for them and for unlisted extensions, and containsKey tells the two apart.
 * Several extensions share one icon through a reused local variable.
 */
package com.bridato.syncdrive.android.ui.application;

import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

/**
 * Keys are matched exactly as a HashMap does, so "PDF" or ".pdf" finds nothing.
 */
class SyncDriveClosure extends HashMap<String, Integer> {
    SyncDriveClosure() {
        this.put("pdf", R.drawable.asset_filetype_pdf);
        this.put("rar", R.drawable.asset_filetype_rar);
        // A null entry records an extension with no icon. Example: get("rss") is null while
        // containsKey("rss") is true; for "exe" both give nothing.
        this.put("rdf", null);
        this.put("rss", null);
        this.put("zip", R.drawable.asset_filetype_zip);

        // icon is reassigned before each group, and every put in a group stores the same Integer,
        // so dotx shows the doc icon while dot and docx keep their own.
        Integer icon = R.drawable.asset_filetype_doc;
        this.put("doc", icon);
        this.put("dot", R.drawable.asset_filetype_dot);
        this.put("docx", R.drawable.asset_filetype_docx);
        this.put("dotx", icon);

        // xlt and xltx reuse the xls icon; only xlsx has its own.
        icon = R.drawable.asset_filetype_xls;
        this.put("xls", icon);
        this.put("xlsx", R.drawable.asset_filetype_xlsx);
        this.put("xlt", icon);
        this.put("xltx", icon);

        // pot, potx and ppsx all map to the pps icon, while ppt and pptx have their own.
        icon = R.drawable.asset_filetype_pps;
        this.put("pps", icon);
        this.put("ppt", R.drawable.asset_filetype_ppt);
        this.put("pptx", R.drawable.asset_filetype_pptx);
        this.put("pot", icon);
        this.put("potx", icon);
        this.put("ppsx", icon);

        this.put("ps", R.drawable.asset_filetype_ps);

        icon = R.drawable.asset_filetype_rtf;
        this.put("rtf", icon);

        // not defined
        this.put("xhtml", null);
        this.put("xmf", null);
        this.put("mxmf", null);

        this.put("mpga", null);
        this.put("mpega", null);
        this.put("mp2", null);
        this.put("mp3", R.drawable.asset_filetype_mp3);
        this.put("m4a", null);
        this.put("wav", null);

        // Each _sqr key maps to the same icon as its plain extension, for example jpg_sqr gives
        // asset_filetype_jpg.
        icon = R.drawable.asset_filetype_bmp;
        this.put("bmp", icon);
        this.put("bmp_sqr", icon);

        icon = R.drawable.asset_filetype_gif;
        this.put("gif", icon);
        this.put("gif_sqr", icon);

        icon = R.drawable.asset_filetype_jpeg;
        this.put("jpeg", icon);
        this.put("jpeg_sqr", icon);

        icon = R.drawable.asset_filetype_jpg;
        this.put("jpg", icon);
        this.put("jpg_sqr", icon);

        this.put("jpe", null);

        icon = R.drawable.asset_filetype_png;
        this.put("png", icon);
        this.put("png_sqr", icon);

        this.put("csv", R.drawable.asset_filetype_csv);
        this.put("css", R.drawable.asset_filetype_css);
        this.put("htm", R.drawable.asset_filetype_htm);
        this.put("html", R.drawable.asset_filetype_html);
        this.put("323", null);
        this.put("uls", null);

        // In this group only txt and text get the txt icon; asc, diff and po are stored as null.
        icon = R.drawable.asset_filetype_txt;
        this.put("txt", icon);
        this.put("asc", null);
        this.put("text", icon);
        this.put("diff", null);
        this.put("po", null);

        // rtx is given the rtf icon, the same one rtf received above.
        icon = R.drawable.asset_filetype_rtf;
        this.put("rtx", icon);
        this.put("phps", null);
        this.put("tsv", null);
        this.put("xml", R.drawable.asset_filetype_xml);

        this.put("cls", null);
        this.put("vcs", null);
        this.put("vcf", null);
        this.put("3g2", R.drawable.asset_filetype_3g2);
        this.put("dv", null);
        this.put("m4v", null);
        this.put("mpeg", null);
        this.put("mpg", null);
        this.put("mpe", null);
        this.put("mp4", R.drawable.asset_filetype_mp4);
        this.put("wm", null);
        this.put("wmv", null);
        this.put("wmx", null);
        this.put("wvx", null);
        this.put("avi", R.drawable.asset_filetype_avi);

        this.put("wpd", R.drawable.asset_filetype_wpd);
        this.put("wps", R.drawable.asset_filetype_wps);
        this.put("wpt", R.drawable.asset_filetype_wpt);

        this.put("odp", R.drawable.asset_filetype_odp);
        this.put("ods", R.drawable.asset_filetype_ods);
        this.put("odt", R.drawable.asset_filetype_odt);
    }
}
