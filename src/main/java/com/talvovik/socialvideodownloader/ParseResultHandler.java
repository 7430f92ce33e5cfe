/*
 * Advances a chain of page fetches that finds media links for the activity's url, one step per
 * message code from 0 to 6. Most steps take the fetched text from m.obj, update fields on the
 * activity, and either start the next utils.HttpRequest with the next code or end the chain. Stage
 * 0 picks a page parser by host. Stage 2 reads the data-config attribute and uses a direct .mp4
 * link or moves to a proxied page in stage 3. Stage 3 falls back to the vmap document (stages 5
 * then 6) or the playlist (stage 4). Steps share state only through the activity's fields
 * pageHtml, videoPageUrl, playlistUrl, vmapUrl, referer and secondaryUrl.
 */
package com.talvovik.socialvideodownloader;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The no-argument constructor binds this handler to the looper of the thread that creates it, so
 * every step and the activity methods it calls run on that thread.
 */
class ParseResultHandler extends Handler { 
    final MainActivity activity;
    ParseResultHandler(MainActivity activity) {
        super();
        this.activity = activity; 
    }
        
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            
            switch (m.what) {
              case 0:
                // Stored on the activity so the parse methods and later steps can reach it.
                activity.pageHtml = (String)m.obj;
                                    
                //PARSE TWITTER PAGE
                if (activity.url.contains("twitter.com")) { 
                    activity.parseTwitterPage();
                }
                
                else if(activity.url.contains("vine.co")) {
                     activity.parseJsonVideoPage();
                }
                
                else if (activity.url.contains("instagram.com")) {
                    activity.parseCaptionPage(); 
                }
                
                else if(activity.url.contains("facebook.com") || activity.url.contains("fb.com")) {
                    activity.parseFacebookPage();
                }
                
                else if(activity.url.contains("vimeo.com")) {
                  
                  activity.parseProgressivePage();
                }
                
                else if(activity.url.contains("flickr.com")) {
                  
                  activity.parseImagePage();
                }
                
                else if(activity.url.contains("pinterest.com") || activity.url.contains("pin.it")) {
                  
                  activity.parseTwitterImagePage();
                } 
                
                else if(activity.url.contains("dailymotion.com") || activity.url.contains("dai.ly")) {
                  
                  activity.parseQualityPage(); 
                }
                
                else {
                  
                  activity.parseOpenGraphPage();                  
                } 
                
              break;

              // Unlike the other steps, stage 1 ignores m.obj, re-parses the pageHtml already
              // stored and chooses by videoPageUrl; an address matching no branch takes no further
              // action here.
              case 1:
                if (activity.videoPageUrl.contains("instagram.com")) {
                  
                    activity.parseCaptionPage();
                }
                
                else if(activity.videoPageUrl.contains("vine.co")) {
                     activity.parseJsonVideoPage();  
                }
                
                else if(activity.videoPageUrl.contains("tumblr.com")) {
                     // Only the captured id is kept, and the video URL is rebuilt on the
                     // vt.tumblr.com host with an .mp4 suffix. A page without a video_file link
                     // adds no video.
                     String videoId = utils.PatternUtils.findFirst(activity.pageHtml, "tumblr.com/video_file/.+?/tumblr_([^'\"/]+)");
                     if (!videoId.isEmpty()) activity.videoUrls.add("https://vt.tumblr.com/tumblr_"+videoId+".mp4");
                     // Chain end: results show now only while the activity is in the foreground,
                     // otherwise pendingResultsShow asks for them later. adShowCount counts shown
                     // results up to 5, the value NewDownloadDialog waits for before its ad;
                     // pending results are not counted.
                     if (MainActivity.isForeground) {
                         if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                         activity.showResults();
                     }
                     else MainActivity.pendingResultsShow = true;
                }
                else if(activity.videoPageUrl.contains("vimeo.com")) {
                  
                  activity.parseProgressivePage();
                }
                else if(activity.videoPageUrl.contains("dailymotion")) {
                  
                  activity.parseQualityPage();
                }
              break;
              
              case 2:
              activity.pageHtml = (String)m.obj;

              // The capture stops at the first double quote, so dataConfig holds the attribute's
              // raw value, from which extractValue reads the video_url and vmap_url keys.
              String dataConfig = utils.PatternUtils.findFirst(activity.pageHtml, "data-config=\"(.+?)\""); 
              
              // The host check comes first, so for that host dataConfig is not consulted.
              if(activity.videoPageUrl.contains("vine.co")) {
                  
                   activity.parseJsonVideoPage();  
                }
              
              else if(!utils.PatternUtils.extractValue(dataConfig, "video_url").isEmpty()) {
                  
                  // A video_url with ".mp4" is used directly. Any other video_url is kept in
                  // playlistUrl for stage 4 if stage 3 finds no links.
                  if (utils.PatternUtils.extractValue(dataConfig, "video_url").contains(".mp4")) {
                     
                     
                          // Added to whatever videoUrls already holds and shown at once, with no
                          // further fetch.
                          activity.videoUrls.add(utils.PatternUtils.extractValue(dataConfig, "video_url"));
                          if (MainActivity.isForeground) {
                              if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                              activity.showResults();
                          } 
                          else MainActivity.pendingResultsShow = true;

                  }
                  else {  
                      
                          // Fetched as a playlist by stage 3 only if the proxied page yields no
                          // .mp4 links and vmapUrl is empty.
                          activity.playlistUrl = utils.PatternUtils.extractValue(dataConfig, "video_url");
                          try {
                              // The proxied address is built from activity.url in URL-encoded form
                              // and replaces videoPageUrl; stage 3 then fetches it.
                              activity.videoPageUrl = ProxyUrlBuilder.build(URLEncoder.encode(activity.url, "UTF-8"));
                              
                          } catch (UnsupportedEncodingException ex) {

                              ex.printStackTrace();
                          }
                          new utils.HttpRequest(activity.handler,3).execute(activity.videoPageUrl, "get", ""); 
                      
                  
                  }
                  
              }

              else if(!utils.PatternUtils.extractValue(dataConfig, "vmap_url").isEmpty()) {
                  
                  try {
                    
                    // Kept in vmapUrl so stage 3 can fall back to stage 5 when the proxied
                    // page has no links.
                    activity.videoPageUrl = utils.PatternUtils.extractValue(dataConfig, "vmap_url");
                    
                    if (!activity.videoPageUrl.isEmpty()) 
                    {
                        activity.vmapUrl = activity.videoPageUrl;
                        
                        try {
                            activity.videoPageUrl = ProxyUrlBuilder.build(URLEncoder.encode(activity.url, "UTF-8"));
                            
                        } catch (UnsupportedEncodingException ex) {
                                
                                ex.printStackTrace();
                        }
                        
                        new utils.HttpRequest(activity.handler,3).execute(activity.videoPageUrl, "get", "");
                    }
                    
                    else {
                        
                        if (MainActivity.isForeground) {
                            if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                            activity.showResults();
                        } 
                        else MainActivity.pendingResultsShow = true;
                        
                    }
                    
                  }
                  catch(Exception e) {} 
              }
              else {

                      
                      // With neither key present, only the proxied page is tried; stage 3 then
                      // uses whatever vmapUrl and playlistUrl currently hold.
                      try {
                          activity.videoPageUrl = ProxyUrlBuilder.build(URLEncoder.encode(activity.url, "UTF-8"));
                          
                      } catch (UnsupportedEncodingException ex) {
                            
                          ex.printStackTrace();
                      }
                      new utils.HttpRequest(activity.handler,3).execute(activity.videoPageUrl, "get", "");
              

              }                                                                              
              break;
              
              case 3:
                activity.pageHtml = (String)m.obj;
                                    
                activity.videoUrls = utils.PatternUtils.findAll(activity.pageHtml, "href=\"(http.+?\\.mp4)\"");
                  
                  // Any link ends the chain here; the vmap and playlist fallbacks run only when
                  // none was found.
                  if (activity.videoUrls.size() > 0) {
                      if (MainActivity.isForeground) {
                          if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                          activity.showResults();
                      } 
                      else MainActivity.pendingResultsShow = true;
                  } 
                  else {
                      
                      // vmapUrl must be non-null here. A non-empty value takes the vmap path
                      // before the playlistUrl path.
                      if (!activity.vmapUrl.isEmpty()) {
                          
                          // The vmap document is fetched as stage 5; stage 2's vmap_url branch
                          // fills vmapUrl before it requests stage 3.
                          new utils.HttpRequest(activity.handler,5).execute(activity.vmapUrl, "get", "");
                      }
                      else {
                          
                          try {
                              // referer becomes the base of the playlist's host, used to complete
                              // relative entries in stage 4. An empty or malformed playlistUrl ends
                              // the chain and shows results.
                              activity.referer = utils.ShareDecoder.baseUrl(new URL(activity.playlistUrl).getProtocol(), new URL(activity.playlistUrl).getHost());
                              // Sent only after referer is set, since stage 4 needs it to complete
                              // relative entries.
                              new utils.HttpRequest(activity.handler,4).execute(activity.playlistUrl, "get", "");
                              
                          } catch (MalformedURLException ex) {
                              
                              if (MainActivity.isForeground) {
                                  if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                                  activity.showResults();
                              } 
                              else MainActivity.pendingResultsShow = true;
                          }
                      }
                  }
                          
              break;
              case 4:
                activity.pageHtml = (String)m.obj;
                // Entries are appended to m3u8Urls, which earlier results may already fill. An
                // entry starting with http is kept as is, any other gets referer in front, so with
                // referer R the entry low/index.m3u8 becomes R followed by low/index.m3u8. Stage 4
                // always ends the chain.
                ArrayList<String> playlistEntries = utils.ShareDecoder.parsePlaylist(activity.pageHtml);
                
                for(String r : playlistEntries) {
                    
                    if (r.startsWith("http")) {
                        
                        activity.m3u8Urls.add(r);
                                                  
                    }
                    else {
                        activity.m3u8Urls.add(activity.referer+r); 
                                                
                    }
                }
                if (MainActivity.isForeground) {
                    if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                    activity.showResults();
                } 
                else MainActivity.pendingResultsShow = true;
                
              break;
              case 5:
                  activity.pageHtml = (String)m.obj;
                  
                  // The capture runs from the first https in the document through the next line
                  // break, which it includes; a document with no such text ends the chain with
                  // results shown.
                  activity.secondaryUrl = utils.PatternUtils.findFirst(activity.pageHtml, "(https.+?\\n)");
                  if (!activity.secondaryUrl.isEmpty()) {
                      // referer becomes this playlist's protocol and host, for stage 6, as in
                      // stage 3. A malformed address leaves none.
                      try {
                          URL playlist = new URL(activity.secondaryUrl);
                          activity.referer = utils.ShareDecoder.baseUrl(playlist.getProtocol(), playlist.getHost());
                      } catch (MalformedURLException ex) {
                          activity.referer = "";
                      }
                      // Fetched as stage 6 after referer is set.
                      new utils.HttpRequest(activity.handler,6).execute(activity.secondaryUrl, "get", "");
                      
                  }
                  else {
                      if (MainActivity.isForeground) {
                          if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                          activity.showResults();
                      } 
                      else MainActivity.pendingResultsShow = true;
                  }
              break;
              case 6:
                  activity.pageHtml = (String)m.obj;
                  // Same as stage 4, with referer set from the playlist's address in stage 5.
                  ArrayList<String> secondaryEntries = utils.ShareDecoder.parsePlaylist(activity.pageHtml);
                  for(String r : secondaryEntries) {
                    
                    if (r.startsWith("http")) {
                        
                        activity.m3u8Urls.add(r);
                                                  
                    }
                    else {
                        activity.m3u8Urls.add(activity.referer+r); 
                                                
                    }
                  }
                  // Stage 6 always ends the chain.
                  if (MainActivity.isForeground) {
                    if (MainActivity.adShowCount != 5) MainActivity.adShowCount++;
                    activity.showResults();
                  } 
                  else MainActivity.pendingResultsShow = true;
              break;
              
           }
        }
  }
