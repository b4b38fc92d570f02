/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

public class BookManagerModel {
}
