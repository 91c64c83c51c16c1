/*
 * Holds an element's text and two optional attributes; with no @Root, the element name comes from
 * the field that holds it, such as viewUid in PlaylistElement.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class ViewUid
{
	@Attribute(required = false)
	private String type;

	/**
	 * The text is required, unlike both attributes.
	 */
	@Text
	private String content;

	@Attribute(required = false)
	private String viewType;

	public String getContent()
	{
		return content;
	}

	public String getType()
	{
		return type;
	}

	public String getViewType()
	{
		return viewType;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}

	@Override
	public String toString()
	{
		return "ViewUid [content = " + content + ", type = " + type + ", viewType = " + viewType + "]";
	}
}
