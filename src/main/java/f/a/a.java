/*
 * Wraps a provider so that the first object it creates is cached and returned by every later get
 * call. get uses double-checked locking on the volatile fields: the cached value is read without a
 * lock, and only while it still holds the marker c does it lock, call the wrapped provider and
 * store the result.
 */
package f.a;

/** Scopes a provider by caching and returning the first instance it creates. */
public final class a implements javax.inject.Provider
{
  /**
   * Marker meaning no value has been cached yet.
   */
  public static final Object c = new Object();

  public static javax.inject.Provider a( javax.inject.Provider provider ) 
  {
    // Returns an instance of this class unchanged, so it is never wrapped twice.
    return provider instanceof a ? provider : new a(provider);
  }

  public static Object b( Object expected, Object actual )
  {
    // If a nested get already cached a different object, this throws; the same object, or the
    // marker, passes.
    if (expected != c && expected != actual) 
    {
      throw new IllegalStateException("Scoped provider was invoked recursively returning" +
          " different results: " + expected + " & " + actual + ". This is likely due to a" +
          " circular dependency.");
    }
    return actual;
  }

  public volatile javax.inject.Provider a;
  public volatile Object b = c;

  public a( javax.inject.Provider provider )
  {
  	 this.a = provider;
  }

  @Override 
  public Object get() 
  {
    Object result = this.b;
    
    if (result == c) 
    {
      synchronized (this) 
      {
        result = this.b;
        if (result == c) 
        {
        	result = this.a.get();
        	this.b = b(this.b, result);
          // The provider is no longer needed once the value is cached.
        	this.a = null;
        }
      }
    }
    
      return result;
  }
}
