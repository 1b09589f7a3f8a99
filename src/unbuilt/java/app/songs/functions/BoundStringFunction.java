/*
 * Binds a SongSearch into a one-argument Function; invoke casts its argument to String and passes
 * both to SongSearch.search.
 */
package app.songs.functions;

class BoundStringFunction implements lambda.Function {
  private final SongSearch search;

  public BoundStringFunction(app.songs.functions.SongSearch search) {
    this.search = search;
  }

  @Override
  public Object invoke(Object p0) {
    return SongSearch.search(search, (String) p0);
  }
}
