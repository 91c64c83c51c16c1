/*
 * Records where an image came from (local, pre-tagged, both, or undefined) and combines these as a
 * small set over integer codes. addSource and removeSource compute a code from the current
 * constant and the argument. They then map that code back through getImageSource, which turns any
 * unlisted code into UNDEFINED.
 */
package com.example.ffimagepicker.models;

public enum ImageSource
{
    UNDEFINED(0),
    LOCAL(1),
    PRETAG(2),
    MULTIPLE(3);

    private int value;

    private ImageSource(int value) {
        this.value = value;
    }

    static ImageSource getImageSource(int sourceInt)
    {
        switch (sourceInt)
        {
            case 1:
                return LOCAL;

            case 2:
                return PRETAG;

            case 3:
                return MULTIPLE;

            default:
                return UNDEFINED;
        }
    }
	
    /**
     * LOCAL plus PRETAG in either order gives MULTIPLE. UNDEFINED plus X gives X, MULTIPLE absorbs
     * any source, and adding the same source keeps it. Every other pairing, for example LOCAL plus
     * MULTIPLE, gives UNDEFINED.
     */
    public ImageSource addSource(ImageSource source)
    {
        int result;
        if ((source == LOCAL) && (this == PRETAG))
        {
            result = MULTIPLE.value;
        }
        else if ((source == PRETAG) && (this == LOCAL))
        {
            result = MULTIPLE.value;
        }
        else
        {
            if (this == UNDEFINED)
            {
                result = source.value;
            }
            else if (this == MULTIPLE)
            {
                result = MULTIPLE.value;
            }
            else if (this == source)
            {
                result = source.value;
            }
            else
            {
                result = UNDEFINED.value;
            }
        }

        return getImageSource(result);
    }

    /**
     * Removing one half of MULTIPLE leaves the other half. Removing a source that is not held
     * (LOCAL from PRETAG or the reverse) keeps the current value. Every other case, including
     * LOCAL minus LOCAL, gives UNDEFINED.
     */
    public ImageSource removeSource(ImageSource source)
    {
        int result;
        if ((source == LOCAL) && (this == MULTIPLE))
        {
            result = PRETAG.value;
        }
        else if ((source == PRETAG) && (this == MULTIPLE))
        {
            result = LOCAL.value;
        }
        else if (((source == PRETAG) && (this == LOCAL)) || ((source == LOCAL) && (this == PRETAG)))
        {
            result = this.value;
        }
        else
        {
            result = UNDEFINED.value;
        }

        return getImageSource(result);
    }

    @Override
    public String toString()
    {
        switch (getImageSource(value))
        {
            case PRETAG:
                return "PRETAG";
            case LOCAL:
                return "LOCAL";
            case MULTIPLE:
                return "MULTIPLE";
        }

        return "UNDEFINED";
    }
}
