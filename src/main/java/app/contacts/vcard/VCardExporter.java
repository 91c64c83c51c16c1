/*
 * Turns contacts from a ContactSource into vCard text by overriding the hooks of PimObjectEncoder:
 * the constructor sets each card's BEGIN/VERSION header and END trailer, and the overrides format,
 * split and type the fields as they are written. Field 105 is kept as one string:
 * setStringArrayField joins its two parts with a space and getFormattedName splits it at the first
 * space again, both ordering the parts by the ignoreErrors flag of the ContactListExporter, so the
 * data source must be a ContactListExporter. A preferred attribute is marked by bit 0x80 in
 * attribute ids: getFieldIndex sets it from a PREF type, and getTypeName turns it back into a PREF
 * type name.
 */
package app.contacts.vcard;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncException;
import com.minonia.nab.vox.sync.pim.PimObjectEncoder;
import app.config.provider.DateUtils2;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class VCardExporter extends PimObjectEncoder
{

   public VCardExporter(Logger logger, String VCardVersion, app.contacts.ContactSource datasource, Map <String, String> info,
         boolean useCamelCase)
   {
      // The header is built from the version string, so "2.1" gives
      // "BEGIN:VCARD\r\nVERSION:2.1\r\n".
      super(logger, datasource, "BEGIN:VCARD\r\n" + "VERSION:" + VCardVersion + "\r\n", "END:VCARD\r\n", 0, 0, 0, 0, info);

      // Only a version equal to "3.0", ignoring case, switches the charset to UTF-8; any other
      // version keeps the superclass charset.
      if (VCardVersion.compareToIgnoreCase("3.0") == 0)
      {
         super.charsetName = "UTF-8";
      }

      // The vCard21 flag lets getFieldIndex strip PREF from any position in a type list, not only
      // from its end.
      this.vCard21 = useCamelCase;
   }

   /**
    * Splits the stored 105 string at its first space; with ignoreErrors false, "Lee Ann Marie"
    * gives "Ann Marie;Lee", and with it true it gives "Lee;Ann Marie". Returns null when the value
    * is missing or empty.
    */
   private String getFormattedName() throws SyncException
   {
      String formatedName = this.writer.getString(105, 0);

      if (formatedName == null || formatedName.length() < 1)
      {
         return null;
      }

      int separator = formatedName.indexOf(' ');

      if (separator == -1)
      {
         // No separator, cannot split first name/last name
         return escapeValue(formatedName);
      }
      else
      {
         // We have a separator
         if ( ((ContactListExporter) this.contactSource).ignoreErrors)
         {
            // The cast throws ClassCastException if the data source is not a ContactListExporter.
            return escapeValue(formatedName.substring(0, separator)) + ";"
                  + escapeValue(formatedName.substring(separator + 1).trim());
         }
         else
         {
            return escapeValue(formatedName.substring(separator + 1).trim()) + ";"
                  + escapeValue(formatedName.substring(0, separator));
         }
      }
   }

   @Override
   protected void setStringArrayField(int _fieldId, int fieldIndex, String[] values)
   {

      // Field 105 is stored as one value, second part first.

      if (_fieldId != 105)
      {
         super.setStringArrayField(_fieldId, fieldIndex, values);
      }
      else
      {
         // A single part, or an empty second part, is stored alone, trimmed, with no space added.
         if (values.length == 1 || (values[1] == null) || (values[1].length() == 0))
         {
            this.setStringField(_fieldId, fieldIndex, values[0].trim());
         }
         else if ((values[0] == null) || (values[0].length() == 0))
         {
            // The leading space puts the separator at index 0, so getFormattedName finds an empty
            // part before it.
            this.setStringField(_fieldId, fieldIndex, " " + values[1].trim());
         }
         else if (((ContactListExporter) this.contactSource).ignoreErrors)
         {
            // Written first part first (getFormattedName): {"A","B"} is stored as "A B".
            this.setStringField(_fieldId, fieldIndex, values[0].trim() + " " + values[1].trim());
         }
         else
         {
            // With ignoreErrors false, {"Ann","Lee"} is stored as "Lee Ann", which
            // getFormattedName turns back into "Ann;Lee".
            this.setStringField(_fieldId, fieldIndex, values[1].trim() + " " + values[0].trim());
         }
      }
   }

   @Override
   protected void writeSubfields(int subfields[], OutputStream outputStream, int field, int index)
         throws SyncException
   {
      // Only field 105 writes anything here; for any other field no subfields are written and the
      // superclass is not called.
      switch (field)
      {
         case 105:
            // Field 106 is written from the formatted name when it is not a subfield
            boolean foundFormatedName = false;
            for (int a = 0; a < subfields.length; ++a)
            {
               if (subfields[a] == 106)
               {
                  foundFormatedName = true;
                  break;
               }
            }
            if (foundFormatedName == false)
            {
               // Writes 106 once, from the split name, only when 106 is not already among the
               // subfields, so it never appears twice.
               writeField(outputStream, 106, 0, getFormattedName(), null, null);
            }
            break;
      }
   }

   /**
    * Overload the format field method.
    */
   @Override
   protected String formatFieldValue(int nbMax, int fieldId, int attrId) throws SyncException
   {
      switch (fieldId)
      {
         case 105:
            // With no writer the case breaks out and the method returns null.
            if (attrId == 0 && writer != null)
            {
               // FN is the display name as it stands ("Given Family"); N carries the name's parts
               String formattedName = this.writer.getString(105, 0);
               return formattedName == null ? null : escapeValue(formattedName);
            }
            break;
         case 109:
            // special case to read multiple nicknames
            if (attrId == 0 && writer != null)
            {
               String[] nickname = writer.getStringArray(109, 0);
               if (nickname != null && nickname.length != 0)
               {
                  StringBuilder sb = new StringBuilder();
                  boolean first = true;
                  ArrayList <String> languageList = new ArrayList <String>();
                  boolean languagePreferredAdded = false;
                  // Walking from the end drops only trailing empty nicknames: {"a","","b",""}
                  // keeps "a","","b" and yields "a;;b".
                  for (int i = nickname.length - 1; i >= 0; i--)
                  {
                     // Keep the values from the last non-empty one back to the first, empty ones included
                     if (languagePreferredAdded || (nickname[i] != null) && (nickname[i].length() > 0))
                     {
                        languagePreferredAdded = true;
                        languageList.add(0, nickname[i]);
                     }
                  }

                  if (!languageList.isEmpty())
                  {
                     for (String name : languageList)
                     {
                        if (first)
                        {
                           first = false;
                        }
                        else
                        {
                           sb.append(";");
                        }

                        // A null or empty entry leaves an empty slot between separators, so the
                        // positions of the later values are kept.
                        if (name != null && name.length() > 0)
                        {
                           sb.append(escapeValue(name));
                        }
                     }
                     return sb.toString();
                  }
               }
            }
            break;
         case 101:
         case 118:
            long date = this.writer.getLong(fieldId, attrId);
            // Zero is read as no date, so nothing is written for it.
            if (date != 0)
            {
               String dateStr = DateUtils2.formatDate(date, false, false, true);
               // A five-character result has its first character dropped and the current year put
               // in front of the rest.
               if (dateStr.length() == 5)
               {
                  // Date without year: prefix the current year.
                  String tmp = dateStr.substring(1);
                  Calendar c = Calendar.getInstance();
                  dateStr = String.valueOf(c.get(Calendar.YEAR)) + tmp;
               }

               return dateStr;
            }
            break;
         default:
            return super.formatFieldValue(nbMax, fieldId, attrId);
      }
      // Reached when field 105, 109 or a date field has nothing to write.
      return null;
   }

   @Override
   protected int getSubfieldIndex(int field, int n)
   {
      int aId = this.writer == null ? 0 : this.writer.getAttributeId(field, n);
      // The PREF flag (0x80) is kept only where the field has a preferred attribute
      if ((aId & 0x80) != 0)
      {
         // The PREF bit is cleared when the field has no preferred form of that attribute, so 0x81
         // becomes 1.
         if ( (this.fields != null) && (!this.fields.hasPreferred(field, aId)))
         {
            return aId & (~0x80);
         }
      }
      return aId;
   }

   @Override
   protected int getFieldIndex(String type, String types)
   {
      if (this.getFields() != null)
      {
         if (types != null)
         {
            if (types.endsWith(",PREF"))
            {
               // ",PREF" is five characters, so "HOME,PREF" looks up "HOME" and adds the 0x80 bit.
               String noPrefType = types.substring(0, types.length() - 5);
               return this.fields.getAttributesId(type, noPrefType) | 0x80;
            }
            else if (this.vCard21)
            {
               if (types.indexOf("PREF") != -1)
               {
                  String noPrefType = types.replace(",PREF", "").replace("PREF,", "");
                  // A list of only "PREF" looks up the attribute with no type name.
                  if (noPrefType.equals("PREF")) noPrefType = null;

                  return this.fields.getAttributesId(type, noPrefType) | 0x80;
               }
            }
         }

         return this.fields.getAttributesId(type, types);
      }
      else
      {
         return -1;
      }
   }

   @Override
   protected String getTypeName(int type, int n)
   {
      if (this.getFields() != null)
      {
         if ((n & 0x80) != 0)
         {
            // The inverse of getFieldIndex: 0x82 gives the name of attribute 2 followed by
            // ",PREF", or "PREF" alone when that attribute has no name.
            String type2 = this.fields.getAttributesName(type, n & (~0x80));
            return type2 != null ? type2 + ",PREF" : "PREF";
         }

         // With sendOnlyJpg, only the first photo is sent
         if (type == 110 && sendOnlyJpg)
         {
            // Field 110 always uses attribute 1 here, whatever attribute was asked for.
            n = 1;
         }

         return this.fields.getAttributesName(type, n);
      }
      else
      {
         return null;
      }

   }

   @Override
   public int getFieldType(int fieldId)
   {

      switch (fieldId)
      {
         case 105:
            // Field 105 is always typed 5, whatever the superclass would report for it.
            return 5;
         default:
            return super.getFieldType(fieldId);
      }

   }

   @Override
   public boolean hasValue(int ftype, int n)
   {
      if ((n & 0x80) != 0)
      {
         // The PREF bit is removed so the superclass looks up the plain attribute id.
         n = n & (~0x80);
      }

      // In case of sendOnlyJpg = true and fType = 110 with any attribute id,
      // it has value only if n = 1 (first photo)
      if (ftype == 110 && sendOnlyJpg)
      {
         return super.hasValue(ftype, 1);
      }

      return super.hasValue(ftype, n);
   }

   /**
    * Fields 100, 105, 106 and 109 are treated as multi-valued; all others are not.
    */
   @Override
   protected boolean isMultiValue(int fieldId)
   {
      // Fields handled as multi-valued
      return (fieldId == 100 || fieldId == 109 || fieldId == 105 || fieldId == 106);
   }
}
