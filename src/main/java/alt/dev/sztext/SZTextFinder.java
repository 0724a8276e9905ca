package alt.dev.sztext;

import alt.dev.szfoundation.SZLog;
import alt.dev.szfoundation.SZString;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.standard.Token;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.highlight.QueryHighlightExtractor;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;

/** Finds text in other text, using an in-memory Lucene index. Requires
    Lucene on the CLASSPATH. */
public class SZTextFinder
{
  /**
   * All four are created lazily on first use and share one in-memory directory; the directory
   * and writer are kept for the life of the instance. The reader and searcher are opened again
   * once the index has changed, so they see every value added before them.
   */
  private transient Directory      _directory;
  private transient IndexWriter    _writer;
  private transient IndexReader    _reader;
  private transient IndexSearcher  _searcher;


  /** Creates an empty text finder. */
  public SZTextFinder()
  {
    super();
    _directory  = null;
    _writer     = null;
    _reader     = null;
    _searcher   = null;
  }


  /**
    Returns the underlying directory.
    
    @return the underlying directory.
  */
  protected Directory directory() throws IOException
  {
    if (_directory == null)
      _directory = new RAMDirectory();
    return _directory;
  }


  /**
    Returns a flag indicating if the writer should create
    the index. We always do.
    
    @return a flag indicating if the writer should create
    the index.
  */
  protected boolean shouldCreate()
  {
    return true;
  }


  /**
    Returns the underlying writer.
    
    @return the underlying writer.
  */
  protected IndexWriter writer() throws IOException
  {
    if (_writer == null) {
      Directory    directory;
      StandardAnalyzer  analyzer;
      boolean      shouldCreate;
      
      directory     = directory();
      analyzer      = new StandardAnalyzer();
      shouldCreate  = shouldCreate();
      // Because shouldCreate() is true, the first writer starts a new, empty index on the
      // directory. The writer is then cached, so later documents are appended to that index rather
      // than replacing it.
      _writer       = new IndexWriter(directory, analyzer, shouldCreate);
    }
    return _writer;
  }


  /**
    Returns the underlying reader.
    
    @return the underlying reader.
  */
  protected IndexReader reader() throws IOException
  {
    if (_reader == null || !_reader.isCurrent())
      _reader = IndexReader.open(directory());
    return _reader;
  }


  /**
    Returns the underlying searcher.
    
    @return the underlying searcher.
  */
  protected IndexSearcher searcher() throws IOException
  {
    if (_searcher == null || !_searcher.getIndexReader().isCurrent()) {
      Directory    directory;
      
      directory = directory();
      _searcher = new IndexSearcher(directory);
    }
    return _searcher;
  }


  /**
    Adds the specified value with the key as a new document.
    
    @param value  value to add.
    @param key    key for value.
  */
  public void addValueWithKey(String value, String key)
  {
    if (value != null) {
      if (key != null) {
        try {
          Field      field;
          IndexWriter    writer;
          
          field     = Field.Text(key, value);
          Document document  = new Document();
          writer    = writer();
          document.add(field);
          
          writer.addDocument(document);
          // Optimizing after each add merges the buffered documents into the directory, so a
          // reader or searcher opened afterwards can see this document.
          writer.optimize();
        } catch (IOException e) {
          throw new RuntimeException("SZTextFinder.addValueWithKey: " + e);
        }
      } else
        throw new IllegalArgumentException("SZTextFinder.addValueWithKey: null key.");
    } else
      throw new IllegalArgumentException("SZTextFinder.addValueWithKey: null value.");
  }


  /**
    Adds the keys and values to the internal find scope as a single new document.
    
    @param values  keys and values to add.
  */
  public void addValues(Map values)
  {
    if (values != null) {
      try {
        IndexWriter    writer;
        Object      key;
        String      value;
        Iterator    keys;
        
        writer    = writer();
        Document document  = new Document();
        for (keys = values.keySet().iterator(); keys.hasNext(); ) {
          key   = keys.next();
          // Each map value is indexed by its toString(), so a null map value throws
          // NullPointerException.
          value = values.get(key).toString();
          document.add(Field.Text(key.toString(), value));
        }

        writer.addDocument(document);
        writer.optimize();
      } catch (IOException e) {
        throw new RuntimeException("SZTextFinder.addValues: " + e);
      }
    } else
      throw new IllegalArgumentException("SZTextFinder.addValues: null values.");
  }


  /**
    Returns a query for the key with the value.
    
    @param key    key.
    @param value  value.
    @return the query, or null if it could not be built.
  */
  protected Query queryForKeyWithValue(String key, Object value) {
    if (key != null) {
      if (value != null) {
        try {
          Query query = null;
          
          try {
            StandardAnalyzer analyzer = new StandardAnalyzer();
            
            // The parser may fail or return null; in that case
            // fall back to building the query from the tokens.
            query = new QueryParser(key, analyzer).parse(value.toString());
          } catch (Throwable e) {
            SZLog.debug(e.getMessage());
          }

          // Fallback: an optional term query for each token.
          if (query == null) {
            StringReader reader = new StringReader(value.toString());
            StandardTokenizer tokens = new StandardTokenizer(reader);
            TermQuery  tquery  = null;
            BooleanQuery  bquery  = null;
            Term    term    = null;
            Token    token  = null;
            String    word    = null;

            // The clauses are neither required nor prohibited, so a document matching any one
            // token is a hit. A value with no tokens yields an empty BooleanQuery.
            query = bquery = new BooleanQuery();
            // The loop stops on a null token or the tokenizer's EOF kind, whichever comes first.
            while (((token = tokens.getNextToken()) != null) && (token.kind != StandardTokenizer.EOF)) {
              word  = token.toString();
              term  = new Term(key, word);
              tquery  = new TermQuery(term);
              bquery.add(tquery, false, false);
            }
          }
          return query;
        } catch (Exception e) {
          SZLog.warning(e);
          return null;
        }
      } else
        throw new IllegalArgumentException("SZTextFinder.queryForKeyWithValue: null value.");
    } else
      throw new IllegalArgumentException("SZTextFinder.queryForKeyWithValue: null key.");
  }


  /**
    Finds the values matching the specified value.
  
    @param value  value to find.
    @param key    key to use.
    @return the hits, or null if there are none.
  */
  public Hits findValueWithKey(String value, String key)
  {
    if (value != null) {
      if (key != null) {
        try {
          IndexSearcher  searcher;
          Hits      hits;
          Query  query = queryForKeyWithValue(key, value);
          
          if (query == null)
            return null;
          searcher  = searcher();
          hits    = searcher.search(query);
          if (hits != null) {
            // An empty result is turned into null, so callers only need to test for null.
            if (hits.length() == 0)
              hits = null;
          }
          return hits;
        } catch (IOException e) {
          SZLog.warning(e);
          return null;
        }
      } else
        throw new IllegalArgumentException("SZTextFinder.findValueWithKey: null key.");
    } else
      throw new IllegalArgumentException("SZTextFinder.findValueWithKey: null value.");
  }


  /**
    Finds the documents matching all the specified keys and values.
  
    @param values  values to find.
    @return the hits, or null if there are none.
  */
  public Hits findValues(Map values)
  {
    if (values != null) {
      try {
        BooleanQuery  booleanQuery;
        Iterator    keys;
        Object      key;
        Object      value;
        
        booleanQuery    = new BooleanQuery();
        for (keys = values.keySet().iterator(); keys.hasNext(); ) {
          key   = keys.next();
          value = values.get(key);
          // Each pair becomes a required clause, so a document must match every key. A null map
          // value makes queryForKeyWithValue throw IllegalArgumentException.
          booleanQuery.add(queryForKeyWithValue(key.toString(), value), true, false);
        }
        if (booleanQuery != null) {
          Hits  hits = searcher().search(booleanQuery);
          if (hits != null) {
            if (hits.length() == 0)
              hits = null;
          }
          return hits;
        }
      } catch (IOException e) {
        throw new RuntimeException("SZTextFinder.findValues: " + e);
      }
    }
    throw new IllegalArgumentException("SZTextFinder.findValues: null values.");
  }
  
  
  /**
    Returns a string of text containing the best matching text for the
    given value. Given some text and a value to look for, this utility
    finds the best possible fragment within the content.
    
    @param value    the value to look for.
    @param content  the text to search.
    @return the fragment of text, or null on failure.
  */
  public String fragment(String value, String content)
  {
    if (value != null) {
      if (content != null) {
        try {
          String fragment;
          
          // The content is indexed as well, so that the better
          // matches are scored as better matches.
          Document document  = new Document();
          // Every call adds the content as another document; nothing here removes documents, so
          // the index grows with each call on one instance.
          Field   field    = Field.Text("content", content);
          document.add(field);
          IndexWriter writer = writer();
          writer.addDocument(document);
          writer.optimize();

          Query query = queryForKeyWithValue("content", value);
          IndexReader reader = reader();
          StandardAnalyzer analyzer = new StandardAnalyzer();
          QueryHighlightExtractor extractor
          = new QueryHighlightExtractor(reader, query, analyzer, "", "");
          // 80 is the fragment size in characters.
          fragment = extractor.getBestFragment(content, 80);
          if (fragment != null) {
            // Leading and trailing non-letter, non-digit characters are stripped before trimming
            // whitespace.
            fragment = SZString.trimNonLetterOrDigit(fragment).trim();
          }
          return fragment;
        } catch (Exception e) {
          SZLog.warning(e);
          return null;
        }
      } else
        throw new IllegalArgumentException("SZTextFinder.fragment: null content.");
    } else
      throw new IllegalArgumentException("SZTextFinder.fragment: null value.");
  }


  /**
    Returns the best sentence around the given value. Each sentence of the
    content that is at least as long as the value is inserted into the index;
    the first hit for the value is returned.
    
    @param value    the value to look for.
    @param content  the text to search.
    @return the best sentence in the content that contains any part of the value.
    Returns null if no such sentence was found.
  */
  public String sentenceFragment(String value, String content) {
    if (value != null) {
      if (content != null) {
        Collection sentences = SZText.sentencesInText(content);
        if (sentences != null) {
          Collection indexed = new ArrayList();
          Iterator iter = sentences.iterator();
          while (iter.hasNext()) {
            String sentence = (String) iter.next();
            sentence = SZString.trimNonLetterOrDigit(sentence).trim();
            // A sentence shorter than the value is not indexed; for example, with a 10-character
            // value, a 6-character sentence is skipped.
            if ((sentence != null) && (sentence.length() >= value.length())) {
              addValueWithKey(sentence, "sentence");
              indexed.add(sentence);
            }
          }
          try {
            Hits  hits = findValueWithKey(value, "sentence");
            if (hits != null) {
              try {
                // Hits are ordered by score; sentences indexed by earlier calls on this instance
                // can also match, so the best hit that is a sentence of this content is returned.
                for (int i = 0; i < hits.length(); i++) {
                  Document doc = hits.doc(i);
                  if (indexed.contains(doc.get("sentence")))
                    return doc.get("sentence");
                }
              } catch (Exception e) {
                SZLog.warning(e);
              }
            }
          } catch (Exception e) {
            SZLog.warning(e);
          }
        }
      } else
        throw new IllegalArgumentException("SZTextFinder.sentenceFragment: null content.");
    } else
      throw new IllegalArgumentException("SZTextFinder.sentenceFragment: null value.");
    // Reached when no sentences were found, nothing matched, or a lookup failed.
    return null;
  }
  
}
