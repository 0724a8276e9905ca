/*
 * Stand-in for the Lucene sandbox class QueryHighlightExtractor, which no registry serves with
 * the constructor SZTextFinder calls. Only the members it calls are here; the work is handed on
 * to lucene-highlighter 1.9.1.
 */
package org.apache.lucene.search.highlight;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Query;

public class QueryHighlightExtractor
{
  private final Query     _query;
  private final Analyzer  _analyzer;
  private final Formatter _formatter;

  public QueryHighlightExtractor(IndexReader reader, Query query, Analyzer analyzer,
                                 String highlightStartTag, String highlightEndTag)
  {
    _query      = query;
    _analyzer   = analyzer;
    _formatter  = new SimpleHTMLFormatter(highlightStartTag, highlightEndTag);
  }


  /**
    Returns the best-scoring fragment of the text, with the query's terms
    between the tags, or null when no term of the query occurs in the text.
  */
  public String getBestFragment(String text, int fragmentSize) throws IOException
  {
    Highlighter highlighter = new Highlighter(_formatter, new QueryScorer(_query));
    highlighter.setTextFragmenter(new SimpleFragmenter(fragmentSize));
    return highlighter.getBestFragment(_analyzer.tokenStream(null, new StringReader(text)), text);
  }
}
