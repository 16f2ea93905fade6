/*
 * NoteDataSource implementation whose only member of its own is a static method that does nothing.
 */
package app.stub;

import app.datasource.NoteDataSource;

public class EmptyStub implements NoteDataSource {
  public static void noop() {
  }
}
