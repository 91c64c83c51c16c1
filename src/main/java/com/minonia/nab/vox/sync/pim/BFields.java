/*
 * Keeps a registry of contact fields, their attributes and their components, each with a supported
 * flag, and stores which of them are supported in an app-private file. Fields are registered by id
 * and name into two maps that share one FieldInfo, and attributes and components are then attached
 * by field id. The setSupported* methods and resetSupported change the flags. The getters report
 * them, filtered against the ContactListExporter given at construction. setObjectId must come
 * before load and save because the object id is the file name; load runs readState, which resets
 * every flag before applying the stored ones, and save writes only when resetSupported has run
 * since the last successful write.
 */
package com.minonia.nab.vox.sync.pim;

import android.content.Context;
import android.util.SparseArray;

import app.connector.SparseArrays;
import app.contacts.ContactSource;
import app.contacts.FieldSupport;
import app.contacts.vcard.ContactListExporter;
import com.minonia.android.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

/**
 * Lookups by id go through _fieldsById and lookups by name go through fieldsByName; both hold the
 * same FieldInfo objects, so a flag set through one is seen through the other.
 */
public class BFields implements FieldSupport, Serializable {
	private static final long serialVersionUID = 4994501093376705463L;

	/**
	 * Attribute id written into a field's stored attribute list to record PREF support; readState
	 * turns it back into preferredSupported when no real attribute has that id.
	 */
	public static final int ATTR_PREFERRED = 128;
	/**
	 * Name stored for an attribute whose name is null; getAttributesId looks it up for a null
	 * name, while the list and name getters and resetSupported skip it, so its supported flag
	 * survives a reset.
	 */
	public static final String EMPTY_ATTRIBUTE_NAME = "EMPTY-ATTR-NAME";

	protected transient Logger mLog;

	/**
	 * Names the private file used by load and save, so it must be set before either is called.
	 */
	private transient String objectId;

	private transient Context context;
	private transient ContactSource provider;

	private transient boolean legacyMode;

	/**
	 * The only non-constant field not marked transient; fieldsByName, being transient, is null in
	 * an object restored by Java serialization, and several name-based methods check for that.
	 */
	private SparseArray<FieldInfo> _fieldsById;
	private transient HashMap<String, FieldInfo> fieldsByName;

	/**
	 * Set true by load before reading, and set false when opening or reading fails or when no
	 * stored field matches a registered one.
	 */
	private transient boolean loadSuccessful;

	/**
	 * Set only by resetSupported (which readState also calls) and cleared only after save writes
	 * successfully; the setSupported* methods leave it unchanged.
	 */
	private transient boolean dirty;

	private static final String TEL = "TEL";

	/**
	 * The source must be a ContactListExporter whose context is an Android Context, since both are
	 * cast here; the exporter later decides which field ids and attribute groups are accepted.
	 */
	public BFields(Logger p_logger, ContactSource p_contactSource, boolean legacyMode) {

		ContactListExporter aContactListExporter = (ContactListExporter) p_contactSource;
		context = (Context) aContactListExporter.getContext();

		mLog = p_logger;
		provider = p_contactSource;

		this.legacyMode = legacyMode;

		_fieldsById = new SparseArray<BFields.FieldInfo>();
		fieldsByName = new HashMap<String, FieldInfo>();
	}

	public boolean addAttributes(int fieldId, int attributeId, String attributeName) {
		return this.addAttributes(fieldId, attributeId, attributeName, false);
	}

	public boolean addExtendedField(int p_nFieldID, String p_szFieldName) {
		return this.registerField(p_nFieldID, p_szFieldName, true);
	}

	public boolean addField(int p_nFieldID, String p_szFieldName) {
		return this.registerField(p_nFieldID, p_szFieldName, false);
	}

	/**
	 * Returns the id of a named attribute of a named field, or -1 when anything is missing. A null
	 * attribute name turns every failure into 0 and is looked up as EMPTY-ATTR-NAME. For example,
	 * an unknown field with a null name gives 0, and an unknown field with "HOME" gives -1.
	 */
	public int getAttributesId(String fieldName, String p_szAttributeName) {

		int nRc = -1;
		if (p_szAttributeName == null) {
			nRc = 0;
		}

		if (fieldName == null || fieldName.length() < 1) {
			return nRc;
		}

		FieldInfo fInfo = this.fieldsByName.get(fieldName);
		if (fInfo == null) {
			return nRc;
		}

		if (fInfo.attributesByName == null) {
			return nRc;
		}

		if (p_szAttributeName == null) {
			p_szAttributeName = "EMPTY-ATTR-NAME";
		}
		AttributeInfo aInfo = findAttribute(fInfo, p_szAttributeName);

		if (aInfo == null) {
			return nRc;
		}

		return aInfo.id;
	}

	/**
	 * Lists the single-valued attribute names of a field that the exporter still groups under its
	 * id, plus PREF when the field is preferred; multi-valued attributes live only in
	 * multiValuedAttributes, so they never appear here.
	 */
	public String[] getAttributesList(String fieldName) {

		FieldInfo fInfo = this.fieldsByName.get(fieldName);

		if (fInfo == null || fInfo.attributesByName == null) {
			return null;
		}

		Collection<AttributeInfo> cAttInfo = fInfo.attributesByName.values();

		if (cAttInfo == null) {
			return null;
		}

		int[] anIDs = ((ContactListExporter) this.provider).getGroupFields(fInfo.fieldDescriptor.id);

		if (anIDs == null || anIDs.length < 1) {
			return null;
		}

		// The group ids are ORed into one bit mask, and an attribute passes only when all its bits
		// lie in the mask. With group ids 1, 2 and 4 the mask is 7, so id 6 passes and id 8 does
		// not.
		int nAttrId = 0x00;
		for (int i = 0; i < anIDs.length; i++) {
			nAttrId |= anIDs[i];
		}

		ArrayList<String> nameList = new ArrayList<String>();

		for (AttributeInfo attributeInfo : cAttInfo) {

			if (attributeInfo == null || attributeInfo.name == null) {
				continue;
			}

			if (attributeInfo.name.equals("EMPTY-ATTR-NAME")) {
				continue;
			}

			if ((attributeInfo.id & nAttrId) == attributeInfo.id) {

				String name = attributeInfo.name;

				nameList.add(name);
			}
		}

		// PREF depends on preferred alone; whether PREF is supported is not checked here.
		if (fInfo.preferred) {
			nameList.add("PREF");
		}

		if (nameList.size() < 1) {
			return null;
		}

		String[] results = new String[nameList.size()];
		nameList.toArray(results);
		return results;
	}

	/**
	 * Returns null for the EMPTY-ATTR-NAME placeholder just as for a missing attribute, so callers
	 * never see the placeholder name.
	 */
	public String getAttributesName(int fiedlID, int attributeID) {
		if (fiedlID < 0 || attributeID < 0) {
			return null;
		}

		FieldInfo fInfo = SparseArrays.get(fiedlID, this._fieldsById);
		if (fInfo == null) {
			return null;
		}

		if (fInfo.attributesById == null) {
			return null;
		}

		AttributeInfo aInfo = SparseArrays.get(attributeID, fInfo.attributesById);
		if (aInfo == null) {
			return null;
		}

		if (aInfo.name.equals("EMPTY-ATTR-NAME")) {
			return null;
		}

		return aInfo.name;
	}

	public String[] getComponentsList(String fieldName) {
		FieldInfo fInfo = this.fieldsByName.get(fieldName);

		// The result lists PREF when the field is preferred, then the named components, or is
		// null.
		if (fInfo == null || (fInfo.components == null && !fInfo.preferred)) {
			return null;
		}

		ArrayList<String> nameList = new ArrayList<String>();

		if (fInfo.preferred) {
			nameList.add("PREF");
		}

		if (fInfo.components != null) {
			for (int i = 0; i < fInfo.components.length; i++) {
				// Entries without a name are skipped, so the list can be shorter than components.
				if (fInfo.components[i] == null || fInfo.components[i].name == null) {
					continue;
				}

				nameList.add(fInfo.components[i].name);
			}
		}

		if (nameList.size() < 1) {
			return null;
		}

		String[] results = new String[nameList.size()];
		nameList.toArray(results);
		return results;
	}

	public int getFieldId(String fieldName) {
		if (fieldName == null || fieldName.length() < 1) {
			return -1;
		}
		FieldInfo fInfo = this.fieldsByName.get(fieldName);
		if (fInfo == null) {
			return -1;
		}

		return fInfo.fieldDescriptor.id;
	}

	public String getFieldName(int _fieldID) {
		if (_fieldID < 0) {
			return null;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldID, this._fieldsById);
		if (fInfo == null) {
			return null;
		}

		return fInfo.fieldDescriptor.name;
	}

	/**
	 * Extended fields are always listed, and other fields only while the exporter still reports
	 * their id as supported; the order follows HashMap iteration and is not fixed.
	 */
	public String[] getFieldsList() {

		if (this.fieldsByName == null) {
			return null;
		}

		Collection<FieldInfo> cFieldInfo = this.fieldsByName.values();

		if (cFieldInfo == null) {
			return null;
		}

		ArrayList<String> nameList = new ArrayList<String>();

		for (FieldInfo fieldInfo : cFieldInfo) {
			if (fieldInfo == null || fieldInfo.fieldDescriptor == null || fieldInfo.fieldDescriptor.name == null) {
				continue;
			}
			if (fieldInfo.extended == false) {
				if (((ContactListExporter) this.provider).isFieldSupported(fieldInfo.fieldDescriptor.id) == false) {
					continue;
				}
			}

			String name = fieldInfo.fieldDescriptor.name;
			nameList.add(name);
		}

		if (nameList.size() < 1) {
			return null;
		}

		String[] results = new String[nameList.size()];
		nameList.toArray(results);
		return results;
	}

	public String getObjectId() {
		return this.objectId;
	}

	/**
	 * The result is indexed like components, so position i answers for the component that
	 * setComponents put at index i; null entries stay false.
	 */
	@Override
	public boolean[] getSupportedComponents(int _fieldID) {
		if (_fieldID < 0) {
			return null;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldID, this._fieldsById);
		if (fInfo == null) {
			return null;
		}

		if (fInfo.components == null || fInfo.components.length < 1) {
			return null;
		}
		boolean[] supportedComponent = new boolean[fInfo.components.length];

		for (int i = 0; i < fInfo.components.length; i++) {
			if (fInfo.components[i] == null) {
				continue;
			}

			supportedComponent[i] = fInfo.components[i].supported;
		}

		return supportedComponent;
	}

	public String[] getSupportedComponentsName(int _fieldID) {
		if (_fieldID < 0) {
			return null;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldID, this._fieldsById);
		if (fInfo == null) {
			return null;
		}

		if (fInfo.components == null || fInfo.components.length < 1) {
			return null;
		}

		// The first pass counts supported components to size the array exactly, and the second
		// pass fills it in the same order.
		int nLen = 0;
		for (int i = 0; i < fInfo.components.length; i++) {
			if (fInfo.components[i] == null) {
				continue;
			}
			if (fInfo.components[i].supported == true) {
				nLen++;
			}
		}
		if (nLen == 0) {
			return null;
		}

		String[] componentsName = new String[nLen];
		int nIdx = 0;
		for (int i = 0; i < fInfo.components.length; i++) {
			if (fInfo.components[i] == null) {
				continue;
			}

			if (fInfo.components[i].supported == true) {
				componentsName[nIdx] = fInfo.components[i].name;
				nIdx++;
			}
		}

		return componentsName;
	}

	/**
	 * Collects the ids of fields whose descriptor is flagged supported, in ascending id order
	 * because SparseArray.valueAt walks keys in ascending order; returns null rather than an empty
	 * array.
	 */
	public int[] getSupportedFields() {

		if (this._fieldsById == null) {
			return null;
		}

		if (this._fieldsById.size() <= 0) {
			return null;
		}

		ArrayList<AttributeInfo> lSupportedFiedls = new ArrayList<AttributeInfo>();

		for (int i = 0; i < _fieldsById.size(); i++) {

			FieldInfo fInfo = this._fieldsById.valueAt(i);

			if (fInfo == null) {
				continue;
			}

			if (fInfo.fieldDescriptor == null) {
				continue;
			}

			if (fInfo.fieldDescriptor.supported == false) {
				continue;
			}

			lSupportedFiedls.add(fInfo.fieldDescriptor);
		}

		if (lSupportedFiedls.size() < 1) {
			return null;
		}

		int[] results = new int[lSupportedFiedls.size()];

		int nIdx = 0;
		for (AttributeInfo obj : lSupportedFiedls) {
			results[nIdx] = obj.id;
			nIdx++;
		}

		return results;
	}

	/**
	 * True only for a supported field that has had at least one attribute added, since
	 * attributesById is created lazily by addAttributes.
	 */
	@Override
	public boolean hasAttributes(int _fieldID) {
		if (_fieldID < 0) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldID, this._fieldsById);
		if (fInfo == null || fInfo.fieldDescriptor == null || fInfo.fieldDescriptor.supported == false || fInfo.attributesById == null) {
			return false;
		}

		return true;
	}

	/**
	 * The attribute id is not consulted; the answer needs both setPreferred(true) and PREF support
	 * from setSupportedAttributes or readState.
	 */
	public boolean hasPreferred(int _fieldId, int _attributeId) {

		if (_fieldId < 0) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldId, this._fieldsById);
		if (fInfo == null) {
			return false;
		}

		if (fInfo.preferred == false || fInfo.preferredSupported == false) {
			return false;
		}

		return true;
	}

	public boolean isExtended(int _fieldId) {

		if (_fieldId < 0) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldId, this._fieldsById);
		if (fInfo == null) {
			return false;
		}

		return fInfo.extended;
	}

	public boolean isLoadSuccessfully() {
		return this.loadSuccessful;
	}

	@Override
	public boolean isSupported(int _fieldId, int _attributeId) {

		if (_fieldId < 0) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldId, this._fieldsById);
		if (fInfo == null || fInfo.fieldDescriptor == null || fInfo.fieldDescriptor.supported == false) {
			return false;
		}

		// Attribute id 0 asks about the field itself, so a supported field answers true without
		// any attribute lookup.
		if (_attributeId == 0) {
			return true;
		}

		if (fInfo.attributesById == null) {
			return false;
		}

		AttributeInfo aInfo = SparseArrays.get(_attributeId, fInfo.attributesById);
		if (aInfo == null) {
			return false;
		}

		return aInfo.supported;
	}

	/**
	 * Reads the flags stored under the object id. A missing file makes openFileInput throw, which
	 * lands in the catch and leaves loadSuccessful false; readState can also set it false when no
	 * stored field matches.
	 */
	public void load() {

		DataInputStream dataStream = null;
		mLog.d("NabCoreServices", "SYNC - load infos for " + this.getObjectId());
		try {

			final FileInputStream fis = context.openFileInput(this.getObjectId());

			// Set before reading so that readState and the catch block can only lower it.
			loadSuccessful = true;
			if (fis != null) {
				dataStream = new DataInputStream(fis);
				readState(dataStream);
				fis.close();
			} else {
				mLog.d("NabCoreServices", "SYNC - No record found for recordStore " + this.getObjectId());
			}

		} catch (Exception e) {
			mLog.w("NabCoreServices", "SYNC - Can not get infos for " + this.getClass().getName() + ":" + e.getMessage());
			mLog.d("NabCoreServices", "SYNC - RecordStoreException => deleteSettings()  " + this.getObjectId());

			loadSuccessful = false;

		} finally {
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException ioe) {
					mLog.e("NabCoreServices", "SYNC - IOException: can not close inpuStream");
				}
			}
		}
	}

	/**
	 * Clears the supported flags of every field, attribute and PREF marker. It keeps the
	 * placeholder attribute's flag and the preferred setting itself, and clears component flags
	 * only outside legacy mode. It marks the state dirty so the next save writes it.
	 */
	public void resetSupported() {

		if (this._fieldsById == null || this._fieldsById.size() < 1) {
			return;
		}

		for (int i = 0; i < _fieldsById.size(); i++) {

			FieldInfo fInfo = this._fieldsById.valueAt(i);
			if (fInfo == null) {
				continue;
			}

			if (fInfo.fieldDescriptor != null) {
				fInfo.fieldDescriptor.supported = false;
				fInfo.preferredSupported = false;
			}

			if (fInfo.attributesById != null && fInfo.attributesById.size() > 0) {

				for (int j = 0; j < fInfo.attributesById.size(); j++) {
					AttributeInfo aInfo = fInfo.attributesById.valueAt(j);

					if (aInfo == null) {
						continue;
					}

					if (aInfo.name.equals("EMPTY-ATTR-NAME")) {
						continue;
					}

					aInfo.supported = false;
				}
			}

			if (fInfo.components != null) {

				for (int k = 0; k < fInfo.components.length; k++) {

					if (fInfo.components[k] == null) {
						continue;
					}

					if (!legacyMode) {
						fInfo.components[k].supported = false;
					}
				}
			}
		}
		dirty = true;
	}

	/**
	 * Writes the flags only when dirty; a failed write leaves dirty set, so a later save tries
	 * again. The file is opened in private mode and overwritten.
	 */
	public void save() {

		FileOutputStream os = null;
		DataOutputStream dataStream = null;

		mLog.d("NabCoreServices", "SYNC - save() " + this.getObjectId());

		if (!dirty) {
			mLog.d("NabCoreServices", "SYNC - No need to save infos " + this.getObjectId() + ", they haven't changed");
			return;
		}

		try {
			os = this.context.openFileOutput(this.getObjectId(), Context.MODE_PRIVATE);
			dataStream = new DataOutputStream(os);

			writeState(dataStream);
			mLog.d("NabCoreServices", "SYNC - Infos saved");
			dirty = false;

		} catch (Exception e) {
			mLog.e("NabCoreServices", "SYNC - Can not save " + this.getObjectId() + ":" + e.getMessage(), e);
		} finally {

			if (os != null) {
				try {
					os.close();
				} catch (IOException ioe) {
					mLog.e("NabCoreServices", "SYNC - IOException: can not close ByteArrayOutputStream ", ioe);
				}
			}

			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException ioe) {
					mLog.e("NabCoreServices", "SYNC - IOException: can not close DataOutputStream ", ioe);
				}
			}
		}
	}

	/**
	 * The component id is its position in components, because setComponents assigns ids by index;
	 * ids at or past the array length are ignored.
	 */
	public void setComponentAsSupported(int fieldId, int _componentId, boolean _supported) {
		if (this._fieldsById != null) {
			FieldInfo fInfo = SparseArrays.get(fieldId, this._fieldsById);

			if (fInfo == null || fInfo.components == null) {
				return;
			}

			if (fInfo.components.length > _componentId) {
				fInfo.components[_componentId].supported = _supported;
			}
		}
	}

	/**
	 * Replaces the field's components with new entries whose ids are their array indexes and which
	 * all start as supported; the previous flags are lost.
	 */
	public boolean setComponents(int _fieldId, String[] _componentsName) {
		if (_fieldId < 0 || _componentsName == null) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldId, this._fieldsById);
		if (fInfo == null) {
			return false;
		}

		fInfo.components = new AttributeInfo[_componentsName.length];

		for (int i = 0; i < _componentsName.length; i++) {
			fInfo.components[i] = new AttributeInfo(i, _componentsName[i], true);
		}
		return true;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public boolean setPreferred(int _fieldID, boolean _preferred) {
		if (_fieldID < 0) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldID, this._fieldsById);
		if (fInfo == null) {
			return false;
		}

		fInfo.preferred = _preferred;
		return true;
	}

	/**
	 * Marks each listed attribute name of a field as supported and never clears others. A name
	 * that matches no attribute but equals PREF, ignoring case, marks PREF support instead.
	 */
	public void setSupportedAttributes(String _fieldName, String[] _supportedList) {
		if (this.fieldsByName == null) {
			return;
		}

		FieldInfo fInfo = this.fieldsByName.get(_fieldName);

		if (fInfo == null || fInfo.attributesByName == null) {
			return;
		}

		for (int i = 0; i < _supportedList.length; i++) {
			String szSupported = null;

			// Outside legacy mode, TEL type names are mapped case-insensitively to two-part names:
			// HOME becomes HOME,VOICE, WORK becomes WORK,VOICE and CELL becomes X-UNTYPED,CELL.
			// findAttribute also tries the swapped pair, so a stored VOICE,HOME matches as well.
			if (legacyMode == false && _fieldName.equalsIgnoreCase(TEL)) {
				if (_supportedList[i].equalsIgnoreCase("HOME")) {
					szSupported = "HOME,VOICE";
				} else if (_supportedList[i].equalsIgnoreCase("WORK")) {
					szSupported = "WORK,VOICE";
				} else if (_supportedList[i].equalsIgnoreCase("CELL")) {
					szSupported = "X-UNTYPED,CELL";
				} else {
					szSupported = _supportedList[i];
				}
			} else {
				szSupported = _supportedList[i];
			}

			AttributeInfo aInfo = findAttribute(fInfo, szSupported);

			if (aInfo != null) {
				aInfo.supported = true;
			} else if (szSupported.equalsIgnoreCase("PREF")) {
				fInfo.preferredSupported = true;
			}

			// Multi-valued attributes are kept only in this map, so every entry under the same
			// name is flagged here.
			if (fInfo.multiValuedAttributes != null) {
				ArrayList<AttributeInfo> aInfoList = fInfo.multiValuedAttributes.get(szSupported);

				if (aInfoList != null) {
					for (AttributeInfo attributeInfo : aInfoList) {
						attributeInfo.supported = true;
					}
				}
			}
		}
	}

	/**
	 * Flags each component whose name exactly equals one in the list; unmatched components keep
	 * their current flag.
	 */
	public void setSupportedComponents(String p_szFieldName, String[] p_pszComponents) {
		if (this.fieldsByName == null) {
			return;
		}

		FieldInfo fInfo = this.fieldsByName.get(p_szFieldName);
		if (fInfo == null) {
			return;
		}

		if (fInfo.components == null) {
			return;
		}

		for (int index = 0; index < fInfo.components.length; index++) {
			for (int idx = 0; idx < p_pszComponents.length; idx++) {

				if ((fInfo.components[index] != null) && (fInfo.components[index].name != null)
						&& (fInfo.components[index].name.equals(p_pszComponents[idx]))) {

					fInfo.components[index].supported = true;
					break;
				}
			}
		}
	}

	/**
	 * Sets only the field's own flag; its attributes and components keep theirs.
	 */
	public void setSupportedField(String _fieldName) {
		if (this.fieldsByName == null) {
			return;
		}

		FieldInfo fInfo = this.fieldsByName.get(_fieldName);
		if (fInfo == null || fInfo.fieldDescriptor == null) {
			return;
		}

		fInfo.fieldDescriptor.supported = true;
	}

	/**
	 * Adds an attribute only if the exporter lists its id among the group fields of the field id.
	 * Every attribute goes into attributesById, where a repeated id overwrites the old entry.
	 * Single-valued attributes are also indexed by name in attributesByName; multi-valued ones are
	 * appended to a per-name list in multiValuedAttributes.
	 */
	public boolean addAttributes(int _fieldID, int _attributeID, String _attributeName, boolean _multiAttribute) {
		if (_fieldID < 0 || _attributeID < 0) {
			return false;
		}

		if (_attributeName == null) {
			return false;
		}

		if (_attributeName.length() < 1) {
			return false;
		}

		FieldInfo fInfo = SparseArrays.get(_fieldID, this._fieldsById);
		if (fInfo == null) {
			return false;
		}

		int[] tempFields = ((ContactListExporter) provider).getGroupFields(_fieldID);
		// Starts at 0, so an attribute id of 0 passes the check below even when the exporter lists
		// no group fields.
		int registeredAttributeId = 0;
		if (tempFields != null) {
			int nIdx = 0;

			while (nIdx < tempFields.length) {

				if (_attributeID == tempFields[nIdx]) {
					registeredAttributeId = tempFields[nIdx];
					break;
				}

				nIdx++;
			}
		}

		if (registeredAttributeId != _attributeID) {
			return false;
		}

		AttributeInfo aInfo = new AttributeInfo(_attributeID, _attributeName, true);

		if (fInfo.attributesById == null) {
			fInfo.attributesById = new SparseArray<AttributeInfo>();
		}
		fInfo.attributesById.put(_attributeID, aInfo);

		if (_multiAttribute) {
			if (fInfo.multiValuedAttributes == null) {
				fInfo.multiValuedAttributes = new HashMap<String, ArrayList<AttributeInfo>>();
			}
			ArrayList<AttributeInfo> attList = fInfo.multiValuedAttributes.get(_attributeName);
			if (attList == null) {
				attList = new ArrayList<AttributeInfo>();
				fInfo.multiValuedAttributes.put(_attributeName, attList);
			}
			attList.add(aInfo);
		} else {
			if (fInfo.attributesByName == null) {
				fInfo.attributesByName = new HashMap<String, AttributeInfo>();
			}
			fInfo.attributesByName.put(_attributeName, aInfo);
		}

		return true;
	}

	/**
	 * Looks the name up as given. When that fails and the name has a comma, it tries once more
	 * with the first two comma-separated parts swapped, so WORK,VOICE falls back to VOICE,WORK;
	 * parts past the second are dropped in the retry.
	 */
	private AttributeInfo findAttribute(FieldInfo fi, String name) {
		AttributeInfo aInfo = fi.attributesByName.get(name);
		if (aInfo == null) {
			if (name.indexOf(',') != -1) {
				String[] parts = name.split(",");
				StringBuilder sb = new StringBuilder(name.length());
				sb.append(parts[1]).append(',').append(parts[0]);
				aInfo = fi.attributesByName.get(sb.toString());
			}
		}
		return aInfo;
	}

	/**
	 * Stored layout, repeated for each supported field: the field id, its supported attribute ids
	 * with an optional ATTR_PREFERRED, a -1, its supported component ids, and another -1, exactly
	 * as writeState produces it.
	 */
	private void readState(DataInputStream dataStream) throws IOException {

		if (this._fieldsById == null) {
			loadSuccessful = false;
			return;
		}

		// All flags are cleared first, so only what the file lists ends up supported; this reset
		// is also what marks the state dirty.
		this.resetSupported();

		boolean supportedAttribute = false;

		FieldInfo fInfo;
		int fieldId;
		// More than 3 available bytes means at least one full 4-byte int is left to read.
		while (dataStream.available() > 3) {
			fInfo = null;
			boolean fieldSupported = false;
			fieldId = dataStream.readInt();

			fInfo = SparseArrays.get(fieldId, this._fieldsById);

			if (fInfo != null && fInfo.fieldDescriptor != null) {
				fieldSupported = true;
			}

			if (fieldSupported) {
				supportedAttribute = true;
				fInfo.fieldDescriptor.supported = true;
			}

			while (dataStream.available() > 3) {
				int attrId = dataStream.readInt();

				if (attrId == -1) {
					break;
				}

				// For an unknown field the ids are still read and dropped, which keeps the stream
				// positioned at the next field id.
				if (!fieldSupported || fInfo.attributesById == null) {
					continue;
				}

				AttributeInfo aInfo = SparseArrays.get(attrId, fInfo.attributesById);
				if (aInfo != null) {
					aInfo.supported = true;
				} else if (attrId == ATTR_PREFERRED) {
					fInfo.preferredSupported = true;
				}
			}

			while (dataStream.available() > 3) {
				int componentId = dataStream.readInt();

				if (componentId == -1) {
					break;
				}

				if (!fieldSupported || fInfo.components == null) {
					continue;
				}
				for (int i = 0; i < fInfo.components.length; i++) {
					if (fInfo.components[i] == null) {
						continue;
					}

					// Component ids equal their index, so this matches the component at that
					// position.
					if (fInfo.components[i].id == componentId) {
						fInfo.components[i].supported = true;
					}
				}
			}
		}

		// A file that names no registered field counts as a failed load, even though the flags
		// have already been reset.
		if (supportedAttribute == false) {
			loadSuccessful = false;
		}
	}

	/**
	 * Writes only fields flagged supported, in ascending id order. ATTR_PREFERRED is written only
	 * when the field is both preferred and PREF-supported, so a later read restores
	 * preferredSupported but not preferred itself.
	 */
	private void writeState(DataOutputStream dataStream) throws IOException {

		if (this._fieldsById == null) {
			return;
		}
		if (this._fieldsById.size() <= 0) {
			return;
		}

		for (int m = 0; m < _fieldsById.size(); m++) {
			FieldInfo fInfo = _fieldsById.valueAt(m);
			if (fInfo == null) {
				continue;
			}

			if (fInfo.fieldDescriptor == null || !fInfo.fieldDescriptor.supported) {
				continue;
			}

			dataStream.writeInt(fInfo.fieldDescriptor.id);

			if (fInfo.attributesById != null) {

				for (int j = 0; j < fInfo.attributesById.size(); j++) {
					AttributeInfo aInfo = fInfo.attributesById.valueAt(j);

					if (aInfo == null) {
						continue;
					}

					if (!aInfo.supported) {
						continue;
					}
					dataStream.writeInt(aInfo.id);
				}
			}

			if (fInfo.preferred && fInfo.preferredSupported) {
				dataStream.writeInt(ATTR_PREFERRED);
			}
			dataStream.writeInt(-1);

			if (fInfo.components != null) {

				for (int k = 0; k < fInfo.components.length; k++) {

					if (fInfo.components[k] == null) {
						continue;
					}

					if (!fInfo.components[k].supported) {
						continue;
					}
					dataStream.writeInt(fInfo.components[k].id);
				}
			}
			dataStream.writeInt(-1);
		}
	}

	/**
	 * Shared record for field descriptors, attributes and components: an id, a name and a
	 * supported flag, where the third constructor argument sets the starting flag.
	 */
	private static class AttributeInfo {
		private int id;
		private String name;
		private boolean supported;

		AttributeInfo(int _id, String _name, boolean _sort) {
			this.id = _id;
			this.name = _name;
			this.supported = _sort;
		}
	}

	/**
	 * Holds everything registered for one field; its maps and array stay null until the first
	 * attribute or component is added, so readers check each for null.
	 */
	static class FieldInfo {
		private AttributeInfo fieldDescriptor;

		private SparseArray<AttributeInfo> attributesById;

		private HashMap<String, AttributeInfo> attributesByName;

		/**
		 * Maps a name to every multi-valued attribute added under it; these entries are absent
		 * from attributesByName.
		 */
		private HashMap<String, ArrayList<AttributeInfo>> multiValuedAttributes;

		private AttributeInfo[] components;

		/**
		 * preferred is set by setPreferred and survives resetSupported; preferredSupported is the
		 * flag that load, save and setSupportedAttributes track.
		 */
		private boolean preferred;
		private boolean preferredSupported;

		/**
		 * Extended fields skip the exporter's support check, both at registration and in
		 * getFieldsList.
		 */
		private boolean extended;
	}

	/**
	 * Non-extended fields are accepted only for ids the exporter supports. A new FieldInfo,
	 * starting as supported and not preferred, replaces any earlier one under the same id and
	 * name; an earlier entry under a different name stays in fieldsByName.
	 */
	private boolean registerField(int nFieldID, String p_szFieldName, boolean bExtended) {

		if (p_szFieldName == null) {
			return false;
		}
		if (p_szFieldName.length() < 1) {
			return false;
		}
		if (nFieldID < 0) {
			return false;
		}
		if (!bExtended) {
			if (!((ContactListExporter) this.provider).isFieldSupported(nFieldID)) {
				return false;
			}
		}

		FieldInfo fInfo = new FieldInfo();
		fInfo.fieldDescriptor = new AttributeInfo(nFieldID, p_szFieldName, true);
		fInfo.preferred = false;
		fInfo.preferredSupported = false;
		fInfo.extended = bExtended;
		_fieldsById.put(nFieldID, fInfo);
		fieldsByName.put(p_szFieldName, fInfo);

		return true;
	}

}
