package sd

/**
 * The shared-folder content owner the lists are filtered by (ContentOwnerFilterStore keeps it in
 * preferences): the owner's lcid, empty for no filter, and the name shown for it.
 */
interface ContentTypeProvider {
    var selectedLcid: String
    var selectedDisplayName: String
}
