/*
 * Supplies the Brazilian Portuguese text for the Wlmf error messages as a
 * java.util.ListResourceBundle. Following the bundle naming convention, ResourceBundle.getBundle
 * selects this class when asked for the base name oracle.cluster.wlm.container.resources.WlmfMsg
 * with locale pt_BR. The ListResourceBundle machinery calls getContents to build its key lookup
 * table, and callers then fetch entries by message key. Each value is a three-string array:
 * message text, cause and action. A key absent here is looked up in the parent bundle before
 * MissingResourceException is thrown.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * <p>Brazilian Portuguese translation of the messages.</p>
 */
public class WlmfMsg_pt_BR extends ListResourceBundle implements WlmfMsgID
{

  /**
   * Overrides the abstract ListResourceBundle hook that supplies every key/value pair of this
   * bundle. The superclass calls it when it builds its lookup table, not on each lookup, so pairs
   * must be fixed when that happens. Because every value is a String[], callers must use getObject
   * or getStringArray; getString would fail with ClassCastException when it casts the array to
   * String.
   */
  public Object[][] getContents()
  {
    // Hands back the static table itself rather than a copy, so every instance of this bundle
    // shares one set of arrays. Editing or adding messages therefore means changing the table
    // below, not this method.
    return contents;
  }

  private static final Object[][] contents = new Object[][]
  {
    {  "Wlmf-3002", new String[] { "O usu\u00e1rio {0} do Gerenciamento da Qualidade do Servi\u00e7o n\u00e3o est\u00e1 autorizado a executar esta opera\u00e7\u00e3o {1}.", "*Causa: O usu\u00e1rio do Gerenciamento da Qualidade do Servi\u00e7o n\u00e3o tinha permiss\u00e3o para executar esta opera\u00e7\u00e3o.", "*A\u00e7\u00e3o: Verifique a configura\u00e7\u00e3o da pol\u00edtica de seguran\u00e7a JAVA e conceda ao usu\u00e1rio do Gerenciamento da Qualidade do Servi\u00e7o a permiss\u00e3o de seguran\u00e7a adequada, caso seja apropriado. Caso contr\u00e1rio, esse \u00e9 o comportamento esperado."} },
    {  "Wlmf-3003", new String[] { "O usu\u00e1rio do servi\u00e7o de Gerenciamento da Qualidade do Servi\u00e7o n\u00e3o tem permiss\u00e3o para obter o Assunto de seguran\u00e7a JAVA associado ao contexto de controle de acesso atual {0}.", "*Causa: O usu\u00e1rio do servi\u00e7o Gerenciamento da Qualidade do Servi\u00e7o n\u00e3o tinha permiss\u00e3o para obter o objeto do Assunto de seguran\u00e7a JAVA no contexto de controle de acesso atual.", "*A\u00e7\u00e3o: Verifique a configura\u00e7\u00e3o da pol\u00edtica de seguran\u00e7a e conceda a este usu\u00e1rio a permiss\u00e3o, caso seja apropriado."} },
    {  "Wlmf-3004", new String[] { "Verifica\u00e7\u00e3o da vers\u00e3o com falha ou n\u00e3o executada. N\u00e3o foi poss\u00edvel executar a opera\u00e7\u00e3o.", "*Causa: A opera\u00e7\u00e3o para troca dos n\u00fameros da vers\u00e3o suportada entre o servidor e o cliente n\u00e3o foi chamada ou falhou.", "*A\u00e7\u00e3o: Este \u00e9 um erro interno. Entre em contato com o Servi\u00e7os de Suporte da Oracle para obter ajuda."} },
    {  "Wlmf-3005", new String[] { "O arquivo .ear da aplica\u00e7\u00e3o est\u00e1 danificado.", "*Causa: O arquivo .ear do Gerenciamento da Qualidade do Servi\u00e7o (QoS) foi danificado.", "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle para obter assist\u00eancia."} },
    {  "Wlmf-3006", new String[] { "Vers\u00e3o n\u00e3o suportada. O cliente suporta as vers\u00f5es {0} a {1}.", "*Causa: Os n\u00fameros da vers\u00e3o suportada no cliente n\u00e3o s\u00e3o suportados por este servi\u00e7o do Gerenciamento da Qualidade do Servi\u00e7o (QoS).", "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle para obter assist\u00eancia."} },
    {  "Wlmf-3007", new String[] { "O conjunto de pol\u00edticas necess\u00e1rio n\u00e3o existe.", "*Causa: N\u00e3o havia Conjunto de Pol\u00edticas no armazenamento persistente.", "*A\u00e7\u00e3o: Crie um novo conjunto de pol\u00edticas."} },
    {  "Wlmf-3008", new String[] { "Argumento inv\u00e1lido. O argumento {0} foi fornecido com o valor {1}.", "*Causa: O valor especificado do argumento era inv\u00e1lido.", "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte Oracle."} },
    {  "Wlmf-3009", new String[] { "O conjunto de pol\u00edticas est\u00e1 danificado.", "*Causa: O Conjunto de Pol\u00edticas do Gerenciamento da Qualidade do Servi\u00e7o (QoS) recuperado do armazenamento persistente estava corrompido.", "*A\u00e7\u00e3o: Crie um novo conjunto de pol\u00edticas e ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."} },
    {  "Wlmf-3010", new String[] { "N\u00e3o h\u00e1 conjunto de pol\u00edticas no armazenamento persistente do QoS.", "*Causa: O conjunto de pol\u00edticas n\u00e3o foi encontrado no armazenamento persistente do Gerenciamento da Qualidade do Servi\u00e7o (QoS).", "*A\u00e7\u00e3o: Crie um novo conjunto de pol\u00edticas e ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."} },
    {  "Wlmf-3011", new String[] { "QoS n\u00e3o ativado.", "*Causa: O Gerenciamento da Qualidade do Servi\u00e7o (QoS) n\u00e3o foi ativado para esta opera\u00e7\u00e3o.", "*A\u00e7\u00e3o: Ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS) e tente executar a opera\u00e7\u00e3o novamente."} },
    {  "Wlmf-3012", new String[] { "O componente {0} tentou realizar a transi\u00e7\u00e3o do estado {1} para {2}, mas o estado atual \u00e9 {3}. Isso n\u00e3o \u00e9 permitido.", "*Causa: Este \u00e9 um erro interno.", "*A\u00e7\u00e3o: Entre em contato com o Suporte T\u00e9cnico da Oracle e forne\u00e7a informa\u00e7\u00f5es de rastreamento. O Gerenciamento da Qualidade do Servi\u00e7o (QoS) ser\u00e1 reiniciado automaticamente."} },
    {  "Wlmf-3013", new String[] { "O ID {0} da a\u00e7\u00e3o de implementa\u00e7\u00e3o do QoS expirou.", "*Causa: o ID da a\u00e7\u00e3o de implementa\u00e7\u00e3o do Gerenciamento da Qualidade do Servi\u00e7o (QoS) expirou.", "*A\u00e7\u00e3o: Implemente uma recomenda\u00e7\u00e3o atual."} },
    {  "Wlmf-3014", new String[] { "N\u00e3o foi poss\u00edvel executar a An\u00e1lise de Possibilidade.", "*Causa: O Gerenciamento da Qualidade do Servi\u00e7o (QoS) n\u00e3o p\u00f4de executar a 'An\u00e1lise de Possibilidade' porque seu timestamp \u00e9 inv\u00e1lido ou expirou.", "*A\u00e7\u00e3o: Execute outra An\u00e1lise de Possibilidade."} },
    {  "Wlmf-3015", new String[] { "A a\u00e7\u00e3o {0} est\u00e1 em andamento agora e ser\u00e1 conclu\u00edda \u00e0s {1}. O hor\u00e1rio atual \u00e9 {2}.", "*Causa: N\u00e3o \u00e9 poss\u00edvel executar a a\u00e7\u00e3o porque uma a\u00e7\u00e3o anterior n\u00e3o foi conclu\u00edda.", "*A\u00e7\u00e3o: Aguarde at\u00e9 a a\u00e7\u00e3o ser conclu\u00edda."} },
    {  "Wlmf-3016", new String[] { "Erro interno encontrado.", "*Causa: Este \u00e9 um erro interno.", "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle e forne\u00e7a informa\u00e7\u00f5es de log do Gerenciamento da Qualidade do Servi\u00e7o (QoS). O clusterware ir\u00e1 reiniciar o Gerenciamento da Qualidade do Servi\u00e7o automaticamente."} },
    {  "Wlmf-3017", new String[] { "O sistema operacional reportou um erro.", "*Causa: Ocorreu um problema no sistema operacional.", "*A\u00e7\u00e3o: Verifique a exce\u00e7\u00e3o e as mensagens de erro inclusas para obter os detalhes e corrigir o problema. Em seguida, ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."} },
    {  "Wlmf-3018", new String[] { "O servi\u00e7o QoS n\u00e3o est\u00e1 no estado esperado.", "*Causa: O Gerenciamento da Qualidade do Servi\u00e7o (QoS) n\u00e3o estava no estado correto para executar a opera\u00e7\u00e3o solicitada.", "*A\u00e7\u00e3o: Repita a opera\u00e7\u00e3o em breve."} },
    {  "Wlmf-3019", new String[] { "N\u00e3o foi poss\u00edvel carregar a biblioteca solicitada.", "*Causa: N\u00e3o foi poss\u00edvel carregar uma biblioteca da qual o Gerenciamento da Qualidade do Servi\u00e7o (QoS) depende.", "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."} },
    {  "Wlmf-3020", new String[] { "A a\u00e7\u00e3o solicitada n\u00e3o foi implementada.", "*Causa: O Gerenciamento da Qualidade do Servi\u00e7o (QoS) detecta uma altera\u00e7\u00e3o no estado do sistema que invalida as proje\u00e7\u00f5es de desempenho.", "*A\u00e7\u00e3o: Implemente uma recomenda\u00e7\u00e3o atual"} },
    {  "Wlmf-3021", new String[] { "A chave de persist\u00eancia {0} tem valor inv\u00e1lido.", "*Causa: O servi\u00e7o detectou um valor de chave danificado.", "*A\u00e7\u00e3o: Restaure o Oracle Cluster Registry e reinicie o servi\u00e7o."} },
    {  "Wlmf-3022", new String[] { "Conjunto de pol\u00edticas ou pol\u00edtica danificada.", "*Causa: O servi\u00e7o detectou uma danifica\u00e7\u00e3o no conjunto de pol\u00edticas ou nas chaves da pol\u00edtica.", "*A\u00e7\u00e3o: Submeta um novo conjunto de pol\u00edticas e ative novamente o servi\u00e7o."} },
    {  "Wlmf-3023", new String[] { "Armazenamento persistente n\u00e3o encontrado.", "*Causa: O armazenamento persistente n\u00e3o pode ser encontrado.", "*A\u00e7\u00e3o: Reinicialize o armazenamento persistente e reinicie o servi\u00e7o."} },
     {  "99999", new String[] {"Mensagem fict\u00edcia", "Causa", "A\u00e7\u00e3o"}}
  };

}
