package contact;

/**
 * A contact's name, e-mail, phone and postal address, as the print shop fills its address form
 * from a picked contact. Any part may be null.
 */
public class ContactAddress {

    public final String email;
    public final String street;
    public final String city;
    public final String region;
    public final String postalCode;
    public final String phone;
    public final String firstName;
    public final String lastName;

    public ContactAddress(String email, String street, String city, String region, String postalCode,
                          String phone, String firstName, String lastName) {
        this.email = email;
        this.street = street;
        this.city = city;
        this.region = region;
        this.postalCode = postalCode;
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
