package app.model;

/**
 * Reply of account/details/fields (the user details form). Its fields are declared where the form
 * screen reads them.
 */
public class Form {
}
